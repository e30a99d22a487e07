/*
 * Drives MainActivity and WelcomeActivity as real launches, with BackendStandIn started before
 * each test. The tests cover onboarding, the favourite player and team pickers, the bottom tabs,
 * the matches filter popup and push deep links. Most steps act on views and then poll with
 * waitUntil until the expected fragment is resumed in its container, because loading and fragment
 * transactions finish later. Helpers at the bottom collect started intents, open Settings, switch
 * tabs, pick a row from a searchable list and walk view trees.
 */
package onboarding

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.MenuItem
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.AppConfig
import app.favourites.mapper.FavouritesRepository
import app.feed.HomeFragment
import app.fixtures.FixturesFragment
import app.model.MapFragment
import app.more.MoreMenuFragment
import backend.BackendStandIn
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.football.watford.data.onboarding.OnboardingService
import com.cysanix.football.watford.ui.main.MainActivity
import com.cysanix.football.watford.ui.onboarding.start.WelcomeActivity
import com.cysanix.fs.auth.data.model.TokenResponse
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.OptaTestSetup.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import evderel.EvdeRelFragment
import onboarding.favouriteteam.FavouriteInternationalTeamFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import polls.PollsContainerFragment
import ticketing.TicketingFragment
import shop.ShopFragment
import ui.settings.SettingsFragment
import welcome.WelcomeFragment

/** The app shell (jobs 1-4) and the onboarding jobs (6-10) through the manifest's launcher and the stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnboardingJobsTest {

    /**
     * Cast to App so that tests can read and set its preferencesStore.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        BackendStandIn.start()
    }

    @Test
    fun firstLaunchRunsTheOnboardingThenTheNextLaunchGoesHome() {
        // With onboarding not done, a launch hands off to WelcomeActivity; single fails unless
        // exactly one such intent was started.
        val main = launch()
        val started = started(main.get()).single { it.component?.className == WelcomeActivity::class.java.name }
        main.pause().stop()

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, started).setup()
        val activity = welcome.get()
        // Continue is tapped only after an anonymous token is stored, so the picks that follow run
        // with a token in place.
        waitUntil { TokenResponse.fromSharedPrefences(app)?.isAnonymous == true }
        shown<WelcomeFragment>(activity, R.id.startContainer).requireView().findViewById<View>(R.id.continuebutton).performClick()

        pick(shown<EvdeRelFragment>(activity, R.id.startContainer), "Luca Bernardi")
        pick(shown<FavouriteInternationalTeamFragment>(activity, R.id.startContainer), "Ghana")
        // Saving the last pick is expected to close the welcome flow, so the test waits for the
        // activity to finish.
        waitUntil { activity.isFinishing }

        assertTrue(app.preferencesStore.isOnboardingDone)
        val player = favourites().getFavouritePlayerOptions().blockingGet().single { it.selected }
        val team = favourites().getFavouriteInternationalTeamOptions().blockingGet().single { it.selected }
        // Each pick must match in two places: as the selected option that favourites() returns and
        // as the id kept in preferencesStore.
        assertEquals("Luca Bernardi" to player.id.toString(), player.value to app.preferencesStore.favPlayer)
        assertEquals("Ghana" to team.id.toString(), team.value to app.preferencesStore.favTeam)

        val again = launch().get()
        assertTrue(started(again).none { it.component?.className == WelcomeActivity::class.java.name })
        shown<HomeFragment>(again, R.id.fragment_container)
    }

    @Test
    fun settingsChangesTheFavouritesOnTopOfIt() {
        app.preferencesStore.setOnboardingDone()
        val main = launch().get()
        // In Settings the app settings row opens the player picker and the notifications row opens
        // the team picker; after each pick the test waits for Settings to be resumed again.
        openSettings(main).requireView().findViewById<View>(R.id.appSettingsRow).performClick()
        pick(shown<EvdeRelFragment>(main, R.id.fragment_container), "Tom Ashby")
        shown<SettingsFragment>(main, R.id.fragment_container).requireView().findViewById<View>(R.id.notificationsRow).performClick()
        pick(shown<FavouriteInternationalTeamFragment>(main, R.id.fragment_container), "Wales")
        shown<SettingsFragment>(main, R.id.fragment_container)

        assertEquals("Tom Ashby", favourites().getFavouritePlayerOptions().blockingGet().single { it.selected }.value)
        assertEquals("Wales", favourites().getFavouriteInternationalTeamOptions().blockingGet().single { it.selected }.value)
    }

    @Test
    fun bottomTabsShowTheirScreens() {
        app.preferencesStore.setOnboardingDone()
        val main = launch().get()
        shown<HomeFragment>(main, R.id.fragment_container)
        // Setting selectedItemId acts like a tap on that tab, so each switch is followed by a wait
        // for the tab's fragment.
        select(main, R.id.bottom_navigation_matches)
        shown<FixturesFragment>(main, R.id.fragment_container)
        select(main, R.id.bottom_navigation_tickets)
        shown<TicketingFragment>(main, R.id.fragment_container)
        select(main, R.id.bottom_navigation_shop)
        shown<ShopFragment>(main, R.id.fragment_container)
        select(main, R.id.bottom_navigation_more)
        shown<MoreMenuFragment>(main, R.id.fragment_container)
        select(main, R.id.bottom_navigation_home)
        shown<HomeFragment>(main, R.id.fragment_container)
    }

    @Test
    fun matchesFilterPicksAnOptionFromTheToolbarPopup() {
        app.preferencesStore.setOnboardingDone()
        val main = launch().get()
        select(main, R.id.bottom_navigation_matches)
        shown<FixturesFragment>(main, R.id.fragment_container)
        val filter = main.findViewById<View>(R.id.actionButton)
        // The filter button shows only once the fixtures screen has set it up, so the test polls
        // for it before tapping.
        waitUntil { filter.isShown }

        val first = popup(main, filter)
        // On first open item 0 is disabled and item 1 enabled; clicking item 1 and reopening swaps
        // them, so the disabled entry follows the last pick.
        assertEquals(listOf(false, true), (0..1).map { (first.adapter.getItem(it) as MenuItem).isEnabled })
        first.performItemClick(null, 1, 1)
        val again = popup(main, filter)
        assertEquals(listOf(true, false), (0..1).map { (again.adapter.getItem(it) as MenuItem).isEnabled })
    }

    @Test
    fun pushDeepLinksOpenTheirScreens() {
        app.preferencesStore.setOnboardingDone()
        mapOf(R.string.deeplink_map to MapFragment::class.java, R.string.deeplink_polls to PollsContainerFragment::class.java,
            R.string.deeplink_matches to FixturesFragment::class.java, R.string.deeplink_tickets to TicketingFragment::class.java)
            .forEach { (key, screen) ->
                val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, app.getString(key))).setup().get()
                // Each key gets a fresh activity, so one link's screen cannot carry over to the
                // next; isInstance also accepts subclasses of the expected screen.
                waitUntil { screen.isInstance(main.supportFragmentManager.findFragmentById(R.id.fragment_container)) }
            }
    }

    @Test
    fun aDeepLinkIsNotOpenedAgainWhenTheScreenIsRecreated() {
        app.preferencesStore.setOnboardingDone()
        val controller = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, app.getString(R.string.deeplink_map))).setup()
        shown<MapFragment>(controller.get(), R.id.fragment_container)
        select(controller.get(), R.id.bottom_navigation_shop)
        shown<ShopFragment>(controller.get(), R.id.fragment_container)

        // recreate rebuilds the activity with the same launch intent, which still carries the map
        // deep link, and the shop must remain in the container afterwards.
        controller.recreate()
        // Several looper rounds let transactions posted during recreation complete before the
        // check.
        idle()
        assertEquals(ShopFragment::class.java, controller.get().supportFragmentManager.findFragmentById(R.id.fragment_container)?.javaClass)
    }

    @Test
    fun clearingThePlayerSearchShowsTheWholeListAgain() {
        app.preferencesStore.setOnboardingDone()
        val main = launch().get()
        openSettings(main).requireView().findViewById<View>(R.id.appSettingsRow).performClick()
        val screen = shown<EvdeRelFragment>(main, R.id.fragment_container).requireView()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)

        // A partial name leaves one matching row; waiting for both the count and the text avoids
        // reading the list before it is filtered.
        screen.findViewById<EditText>(R.id.searchEditText).setText("Bern")
        waitUntil { list.adapter!!.itemCount == 1 && textViews(list).any { it.text == "Luca Bernardi" } }
        screen.findViewById<EditText>(R.id.searchEditText).setText("")
        // all 12 players of the stand-in's onboarding/favouritePlayer.json
        waitUntil { list.adapter!!.itemCount == 12 }
    }

    /** The favourites as the app reads them from the server. */
    private fun favourites() = FavouritesRepository(AppConfig.favouritesRepository,
        ICNetwork.getService(app.getString(R.string.elratec_profile_core__profile_url), OnboardingService::class.java),
        app.getString(R.string.elratec_client_id))

    /**
     * setup runs create, start and resume; the idle afterwards lets startup work posted to the
     * main looper finish before tests inspect the activity.
     */
    private fun launch() = Robolectric.buildActivity(
        MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        .also { idle() }

    /** The activities [activity] started (the home screen also asks for a permission). */
    private fun started(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    /** Taps the toolbar's action button and returns the list of the popup menu it opens. */
    private fun popup(main: Activity, button: View): ListView {
        button.performClick()
        idle()
        // The popup lives in its own window, so its list is found among the views held by the
        // window manager's shadow, and the last one added is taken as the popup just opened.
        return views(Shadow.extract<ShadowWindowManagerImpl>(main.windowManager).views.last()).filterIsInstance<ListView>().first()
    }

    /** Opens Settings from the More tab's menu. */
    private fun openSettings(main: MainActivity): SettingsFragment {
        select(main, R.id.bottom_navigation_more)
        // The click goes to the first TextView inside itemR, not to itemR itself; the shown call
        // below then waits for the fragment it opens.
        shown<MoreMenuFragment>(main, R.id.fragment_container).requireView().findViewById<View>(R.id.itemR)
            .let { item -> textViews(item).first().performClick() }
        return shown(main, R.id.fragment_container)
    }

    private fun select(main: MainActivity, item: Int) {
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = item
    }

    /**
     * Returns the container's fragment only once it is of type F and resumed; reified F lets the
     * is check use the real class at run time.
     */
    private inline fun <reified F : Fragment> shown(activity: Activity, container: Int): F {
        val fragments = (activity as AppCompatActivity).supportFragmentManager
        waitUntil { fragments.findFragmentById(container).let { it is F && it.isResumed } }
        return fragments.findFragmentById(container) as F
    }

    /** Searches the list the stand-in sent for [name], taps its row, then saves. */
    private fun pick(screen: Fragment, name: String) {
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        screen.requireView().findViewById<EditText>(R.id.searchEditText).setText(name)
        // The row is searched among laid-out children rather than the adapter, because only a
        // bound row can be clicked.
        waitUntil { (0 until list.childCount).any { textViews(list.getChildAt(it)).any { t -> t.text == name } } }
        val row = (0 until list.childCount).map(list::getChildAt).first { textViews(it).any { t -> t.text == name } }
        row.performClick()
        val button = screen.requireView().findViewById<View>(R.id.bottomButton)
        // Save becomes enabled only after a row is selected, so the test waits for that before
        // tapping.
        waitUntil { button.isEnabled }
        button.performClick()
        // Saving leads either to another screen, leaving this one not resumed, or to the activity
        // finishing, as after the last onboarding pick; either ends the wait.
        waitUntil { !screen.isResumed || screen.requireActivity().isFinishing }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun textViews(view: View) = views(view).filterIsInstance<TextView>()

    /**
     * Five rounds of draining the main looper, with a short sleep between them, let work posted
     * from other threads reach the looper and run.
     */
    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
}
