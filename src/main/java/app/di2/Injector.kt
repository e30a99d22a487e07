/*
 * Declares one injection method for each screen or component type, and each method takes that
 * object as its only argument. A caller picks the method that matches its own type, because the
 * names differ and overloading cannot choose for them. Adding a new screen to injection means
 * adding a method here and in every class that implements this interface.
 */
package app.di2

import app.about.AboutFragment
import app.feed.HomeFragment
import app.fixtures.FixturesFragment
import app.hive.login.HiveLiveLoginDialog
import tracked.TrackedFragment as InjectedFragment
import app.garremex.GarreMexFragment2
import app.model.MapFragment
import app.more.MoreMenuFragment
import com.cysanix.football.watford.App
import com.cysanix.football.watford.ui.main.MainActivity
import com.cysanix.football.watford.ui.onboarding.start.WelcomeActivity
import evderel.EvdeRelFragment
import onboarding.favouriteteam.FavouriteInternationalTeamFragment
import players.PlayerProfileFragment
import players.SquadFragment
import polls.PollsContainerFragment
import ticketing.TicketingFragment
import ui.settings.SettingsFragment
import welcome.WelcomeFragment

interface Injector {

    /**
     * Takes any TrackedFragment, imported under the alias InjectedFragment, so it also accepts
     * subclasses that have a more specific method below.
     */
    fun injectFragment(fragment: InjectedFragment)

    fun injectAboutFragment(fragment: AboutFragment)

    fun injectPlayerProfileFragment(fragment: PlayerProfileFragment)

    fun injectWelcomeActivity(welcomeActivity: WelcomeActivity)

    fun injectSquadFragment(squadFragment: SquadFragment)

    fun injectTicketingFragment(ticketingFragment: TicketingFragment)

    fun injectHomeFragment(homeFragment: HomeFragment)

    fun injectFavouriteInternationalTeamFragment(favouriteInternationalTeamFragment: FavouriteInternationalTeamFragment)

    fun injectWelcomeFragment(welcomeFragment: WelcomeFragment)

    fun injectSettingsFragment(settingsFragment: SettingsFragment)

    /**
     * This is the only method named plain inject, so it is the only one where an overload of the
     * same name would be chosen by argument type.
     */
    fun inject(hiveLiveLoginDialog: HiveLiveLoginDialog)

    fun injectMainActivity(appActivity: MainActivity)

    fun injectMapFragment(mapFragment: MapFragment)

    /**
     * Takes the Application subclass itself rather than a screen.
     */
    fun injectApp(app: App)

    fun injectFixturesFragment(fixtureFragment: FixturesFragment)

    fun injectGarreMexFragment2(garreMexFragment: GarreMexFragment2)

    fun injectEvdeRelFragment(evdeRelFragment: EvdeRelFragment)

    fun injectPollsContainerFragment(pollsFragment: PollsContainerFragment)

    fun injectMoreMenuFragment(moreMenuFragment: MoreMenuFragment)
}
