/*
 * Unwraps Retrofit Response singles into plain bodies and turns each unsuccessful response into a
 * typed MessageException. A successful response passes its body through. A failed one has its
 * error body parsed as JSON, from which error.code is taken and lowercased along with the
 * top-level message. The code is then looked up in one of four tables chosen by HTTP status. An
 * unmatched status or code, and any failure while parsing, yields UnknownError.
 */
package auth4

import com.cysanix.network.core.utils.HttpStatusCode
import com.cysanix.network.core.utils.httpStatusCode
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.Locale
import org.json.JSONObject
import retrofit2.Response

/**
 * Because the mapping function throws on failure, map delivers the MessageException as the
 * Single's onError.
 */
fun <T> Single<Response<T>>.handleElraTecServerResponse(): Single<T> =
    map(ResponseUnwrapper.instance<T, Any>())

/**
 * One instance serves every T through an unchecked cast. apply keeps no state and only passes the
 * body through or throws.
 */
private class ResponseUnwrapper<T, R> private constructor() : Function<Response<T>, T> {

    companion object {
        private val instance: ResponseUnwrapper<Any, Any> by lazy { ResponseUnwrapper<Any, Any>() }

        fun <T, R> instance(): ResponseUnwrapper<T, R> = instance as ResponseUnwrapper<T, R>
    }

    // The body is always present for successful calls
    override fun apply(response: Response<T>): T =
        if (response.isSuccessful) {
            // An empty successful body, such as a 204, makes !! throw a NullPointerException,
            // which map also delivers as an error.
            response.body()!!
        } else {
            throw parseServerError(response)
        }
}

/**
 * runCatching turns any failure into UnknownError carrying the HTTP reason phrase. Such failures
 * include a null error body hitting !!, text that is not JSON, or a missing "error", "code" or
 * "message" key.
 */
private fun <T> parseServerError(response: Response<T>): MessageException = runCatching {
    val status = response.code().httpStatusCode()
    // An OkHttp ResponseBody can be read only once, so the error body is read here a single time
    // and parsed from the string.
    val errorBody = response.errorBody()?.string()!!
    val errorJson = JSONObject(errorBody)

    // The expected shape is {"error":{"code":"EMAIL_USED"},"message":"..."}. Lowercasing with
    // Locale.ENGLISH keeps codes such as INVALID_GRANT from becoming dotless-i text under a
    // Turkish default locale. For example, a 400 with EMAIL_USED gives email_used, which gives
    // EmailUsedError.
    val errorCode = errorJson
        .getJSONObject("error")
        .getString("code")
        .lowercase(Locale.ENGLISH)

    // message is read from the top level, not from inside "error".
    val message = errorJson.getString("message")

    // Any other status, e.g. 409 or 500, gives UnknownError carrying the server's message rather
    // than the reason phrase.
    when (status) {
        HttpStatusCode.BadRequest -> toBadRequestError(errorCode, message)
        HttpStatusCode.Unauthorized -> toUnauthorizedError(errorCode, message)
        HttpStatusCode.Forbidden -> toForbiddenError(errorCode, message)
        HttpStatusCode.NotFound -> toNotFoundError(errorCode, message)
        else -> UnknownError(message)
    }
}.getOrElse { UnknownError(response.message()) }

/**
 * Handles 400 codes. An unlisted code gives UnknownError with the server message.
 */
private fun toBadRequestError(errorCode: String, message: String): MessageException {
    return when (errorCode) {
        "account_verified" -> AccountVerifiedError(message)
        "minor_account_verified" -> MinorAccountVerifiedError(message)
        "account_exists" -> AccountExistsError(message)
        "language_invalid" -> LanguageInvalidError(message)
        "password_invalid" -> PasswordInvalidError(message)
        "email_invalid" -> EmailInvalidError(message)
        "email_used" -> EmailUsedError(message)
        "email_same" -> EmailSameError(message)
        "error_json" -> JsonFormatError(message)
        "error_form" -> ErrorFormError(message)
        "access_token_malformed" -> AccessTokenMalformedError(message)
        "access_token_expired" -> AccessTokenExpiredError(message)
        "invalid_authorization_code" -> InvalidAuthorizationCodeError(message)
        "invalid_grant" -> InvalidGrantError(message)
        "grant_type_unsupported" -> GrantTypeUnsupportedError(message)
        "invalid_scope" -> InvalidScopeError(message)
        "refresh_token_invalid" -> RefreshTokenInvalidError(message)
        "refresh_token_malformed" -> RefreshTokenMalformedError(message)
        "refresh_token_wrong_client" -> RefreshTokenWrongClientError(message)
        "refresh_token_expired" -> RefreshTokenExpiredError(message)
        "minor_username_invalid" -> MinorUsernameInvalidError(message)
        "minor_age_invalid" -> MinorAgeInvalidError(message)
        "client_id_required" -> ClientIdRequiredError(message)
        "error_validation" -> ErrorValidationError(message)
        "code_invalid" -> CodeInvalidError(message)
        "code_required" -> CodeRequiredError(message)
        "user_id_invalid" -> UserIdInvalidError(message)
        "device_id_missing" -> DeviceIdMissingError(message)
        "invalid_redirect_uri" -> InvalidRedirectUriError(message)
        "unsupported_response_type" -> UnsupportedResponseTypeError(message)
        "access_token_invalid" -> AccessTokenInvalidError(message)
        "screen_name_exists" -> ScreenNameExistsError(message)
        "bad_credentials" -> BadCredentialsError(message)
        "invalid_request" -> InvalidRequestError(message)
        else -> UnknownError(message)
    }
}

/**
 * Handles 403 codes, which cover send limits and actions refused for minor accounts.
 */
private fun toForbiddenError(errorCode: String, message: String): MessageException {
    return when (errorCode) {
        "max_verification_email" -> MaxVerificationEmailError(message)
        "minor_reset_password" -> MinorResetPasswordError(message)
        "max_reset_email" -> MaxResetEmailError(message)
        "max_minor_verification_email" -> MaxMinorVerificationEmailError(message)
        "minor_verify_email" -> MinorVerifyEmailError(message)
        "minor_change_email" -> MinorChangeEmailError(message)
        "minor_change_password" -> MinorChangePasswordError(message)
        "account_not_minor" -> AccountNotMinorError(message)
        else -> UnknownError(message)
    }
}

/**
 * Handles 404 codes. Only user_not_found and client_not_found are recognized.
 */
private fun toNotFoundError(errorCode: String, message: String): MessageException {
    return when (errorCode) {
        "user_not_found" -> UserNotFoundError(message)
        "client_not_found" -> ClientNotFoundError(message)
        else -> UnknownError(message)
    }
}

/**
 * Handles 401 codes. client_id_missing maps to the same ClientIdRequiredError that a 400
 * client_id_required produces.
 */
private fun toUnauthorizedError(errorCode: String, message: String): MessageException {
    return when (errorCode) {
        "password_incorrect" -> PasswordIncorrectError(message)
        "invalid_client" -> InvalidClientError(message)
        "bad_client_credentials" -> BadClientCredentialsError(message)
        "account_locked" -> AccountLockedError(message)
        "invalid_origin" -> InvalidOriginError(message)
        "grant_type_missing" -> GrantTypeMissingError(message)
        "grant_type_unauthorized" -> GrantTypeUnauthorizedError(message)
        "client_id_missing" -> ClientIdRequiredError(message)
        else -> UnknownError(message)
    }
}
