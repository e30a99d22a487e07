package app.auth2

interface AuthNavigator {

    /**
     * Returns a boolean indicating whether the back press was handled by the navigator.
     */
    fun onBackPressed2(): Boolean

    /**
     * The client may be null; AuthFragment passes it straight to SignInFragment.
     */
    fun showSignInScreen(client: String? = null)

    fun showWelcome()

    fun showPasswordRecovery()

    fun showSignUp()

    fun showProfileCompletion()

    fun showEmailConfirmation(email: String)

}
