package app.ticketing

/**
 * The moves between the ticketing screens that TicketingFragment makes for its child screens.
 * launchAuth() signs in; onAuthResult() follows a sign-in that succeeded.
 */
interface TicketingNavigator {
    fun onAuthResult(success: Boolean = true)

    fun launchProfileCompletion()

    fun showWelcome()

    fun showOnboardingOrLanding()

    fun launchAuth(signIn: Boolean = true)

    fun showOnboarding()

    fun showLanding()
}
