/*
 * Gives each server error code a readable name as a typealias for one of the error classes.
 * Because the aliases add no types, code that catches or type-checks an alias is matching the
 * class behind it. The first 22 aliases are public; the rest are internal.
 */
package auth4

/*
 * The server error types ResponseErrorMapper builds, by their error codes' names. Each is one of the
 * classes here that differ only by type (MessageException1..22, ErrorMessageA..E1).
 */
typealias AccessTokenExpiredError = MessageException1
/**
 * Each alias names a different class. `is AccessTokenInvalidError` therefore matches only
 * MessageException2 and tells this code apart from every other.
 */
typealias AccessTokenInvalidError = MessageException2
typealias AccountExistsError = MessageException3
typealias AccountLockedError = MessageException4
typealias AccountNotMinorError = MessageException5
typealias AccountVerifiedError = MessageException6
typealias ClientIdRequiredError = MessageException7
typealias CodeInvalidError = MessageException8
typealias CodeRequiredError = MessageException9
typealias EmailInvalidError = MessageException10
typealias ErrorFormError = MessageException11
typealias ErrorValidationError = MessageException12
typealias GrantTypeMissingError = MessageException13
typealias GrantTypeUnauthorizedError = MessageException14
typealias GrantTypeUnsupportedError = MessageException15
typealias InvalidAuthorizationCodeError = MessageException16
typealias InvalidClientError = MessageException17
typealias InvalidGrantError = MessageException18
typealias InvalidOriginError = MessageException19
typealias InvalidRedirectUriError = MessageException20
typealias LanguageInvalidError = MessageException21
typealias MinorAgeInvalidError = MessageException22
/**
 * From here on, all 14 aliases are internal, so they are visible only inside this module.
 */
internal typealias MinorChangeEmailError = ErrorMessageA
internal typealias MinorChangePasswordError = ErrorMessageA0
internal typealias MinorResetPasswordError = ErrorMessageA1
internal typealias MinorUsernameInvalidError = ErrorMessageB
internal typealias MinorVerifyEmailError = ErrorMessageB0
internal typealias PasswordIncorrectError = ErrorMessageB1
internal typealias PasswordInvalidError = ErrorMessageC
internal typealias RefreshTokenExpiredError = ErrorMessageC0
internal typealias RefreshTokenInvalidError = ErrorMessageC1
internal typealias RefreshTokenWrongClientError = ErrorMessageD
internal typealias ScreenNameExistsError = ErrorMessageD0
internal typealias UnknownError = ErrorMessageD1
internal typealias UnsupportedResponseTypeError = ErrorMessageE0
internal typealias UserNotFoundError = ErrorMessageE1
