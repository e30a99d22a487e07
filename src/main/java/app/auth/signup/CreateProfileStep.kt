/*
 * The next screen after sign-up; the address variant is chosen when addressEnabled is set.
 */
package app.auth.signup

enum class CreateProfileStep {
    CREATE_PROFILE,
    CREATE_PROFILE_ADDRESS
}
