package com.cysanix.football.watford.ui.main

import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.about.AboutFragment
import app.feed.HomeFragment
import app.fixtures.FixturesFragment
import app.garremex.GarreMexFragment2
import app.model.MapFragment
import app.more.MoreMenuFragment
import backend.BackendStandIn
import com.snowplowanalytics.snowplow.tracker.Tracker as SnowplowTracker
import com.snowplowanalytics.snowplow.tracker.storage.SQLiteEventStore
import com.cysanix.bridge.ui.components.ArticleFragment
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.opta.OptaTestSetup.waitUntil
import com.cysanix.opta.football.fixtures.ui.compact.list.FixturesCompactFragment
import com.cysanix.opta.footballstandings.ui.StandingsFragment
import com.cysanix.video.stream.ui.video.StreamVideoActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import faq.FaqFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import players.SquadFragment
import polls.PollsContainerFragment
import shop.ShopFragment
import ticketing.TicketingFragment
import travel.TravelFragment
import ui.settings.SettingsFragment

/**
 * The joins from the launched app: the launcher (onboarding done) shows home, and each bottom tab,
 * More item, article and match centre opens its screen with its data from the stand-in (or the
 * link or player it starts).
 */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest {

    private lateinit var activity: MainActivity

    @Before
    fun launch() {
        BackendStandIn.start()
        val app = RuntimeEnvironment.getApplication() as App
        app.preferencesStore.setOnboardingDone()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertOn(HomeFragment::class.java, "Striker visits local school")
    }

    private fun texts(view: View, into: MutableList<TextView> = mutableListOf()): List<TextView> {
        if (view is TextView && view.isShown && view.text.isNotBlank()) into.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        return into
    }

    private fun shown(text: String) = texts(activity.window.decorView).firstOrNull { it.text.toString() == text }

    private fun current(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    /** Lets the screen load until it is a [screen] showing [text]. */
    private fun assertOn(screen: Class<out Fragment>, text: String?) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (screen.isInstance(current()) && (text == null || shown(text) != null)) return
            Thread.sleep(50)
        }
        fail("wanted $text on ${screen.simpleName}, got ${current()}: " + texts(activity.window.decorView).map { it.text })
    }

    /** Taps the view showing [text], or the nearest parent that takes the tap. */
    private fun tap(text: String) {
        var view: View = shown(text)!!
        while (!view.hasOnClickListeners() && !view.isClickable) view = view.parent as View
        view.performClick()
    }

    /** Lets the app run until it starts an activity, and gives that activity's intent. */
    private fun started(): Intent {
        var intent: Intent? = null
        waitUntil { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    private fun tab(id: Int) {
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = id
    }

    /** Opens the toolbar's filter list and taps [option] there, which a user can only while it is enabled. */
    private fun filter(option: String) {
        activity.findViewById<View>(R.id.actionButton).performClick()
        ShadowLooper.idleMainLooper()
        val popup = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").last()
        var row: View = texts(popup).first { it.text.toString() == option }
        while (row.parent !is ListView) row = row.parent as View
        assertTrue("$option can't be picked", row.isEnabled)
        (row.parent as ListView).let { it.performItemClick(row, it.getPositionForView(row), 0) }
    }

    private fun readable(text: Int, background: Int) = ColorUtils.calculateContrast(text, background) >= 4.5

    @Test
    fun bottomTabsOpenTheirScreensAndAMatchOpensTheMatchCentre() {
        tab(R.id.bottom_navigation_matches)
        assertOn(FixturesFragment::class.java, "Hull City")
        // the selected tab's label and the others' read on the white bar, in colours of their own
        val selected = shown(activity.getString(R.string.bottom_navigation_matches_title))!!.currentTextColor
        val other = shown(activity.getString(R.string.bottom_navigation_home_title))!!.currentTextColor
        assertTrue(readable(selected, Color.WHITE) && readable(other, Color.WHITE) && selected != other)
        // every text of a match row reads on the row's colour: a live row's black and the others' white
        val rows = texts(activity.window.decorView).mapNotNull { text ->
            generateSequence(text.parent as View) { it.parent as? View }.firstOrNull { it.id == R.id.fixture_container }
                ?.let { text to (it.background as ColorDrawable).color }
        }
        assertTrue(rows.any { it.second == Color.BLACK })
        rows.forEach { (text, row) -> assertTrue(text.text.toString(), readable(text.currentTextColor, row)) }

        // the competition tab is the club's league, its filter moves to a cup and back
        val pages = current()!!.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(activity.getString(R.string.opta_competition_name), pages.getTabAt(1)!!.text.toString())
        pages.getTabAt(1)!!.select()
        filter("FA Cup")
        assertOn(FixturesFragment::class.java, "FA Cup")
        filter(activity.getString(R.string.opta_competition_name))
        assertOn(FixturesFragment::class.java, "Leeds United")
        assertEquals(activity.getString(R.string.opta_competition_name), pages.getTabAt(1)!!.text.toString())

        tap("Norwich City")
        // the finished match's man-of-the-match poll is closed: its tab shows the winner
        assertOn(GarreMexFragment2::class.java, activity.getString(R.string.match_motm_tab))
        tap(activity.getString(R.string.match_motm_tab))
        assertOn(GarreMexFragment2::class.java, "Sarr")

        tab(R.id.bottom_navigation_tickets)
        assertOn(TicketingFragment::class.java, activity.getString(R.string.ticketing_landing_buy_online))

        tab(R.id.bottom_navigation_shop)
        assertOn(ShopFragment::class.java, null)
        assertEquals(activity.getString(R.string.toolbar_shop_title), activity.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        val web = current()!!.requireView().findViewById<android.webkit.WebView>(R.id.webView)
        assertEquals(activity.getString(R.string.link_shop), shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun eachMoreItemOpensItsScreenWithItsData() {
        val items = listOf(
            R.string.more_squad to (SquadFragment::class.java to "Kendrick"),
            R.string.more_tables to (StandingsFragment::class.java to "Burnley"),
            R.string.more_polls to (PollsContainerFragment::class.java to "Who was your player of the season?"),
            R.string.more_travel to (TravelFragment::class.java to activity.getString(R.string.travel_1_title)),
            R.string.more_stadium_map to (MapFragment::class.java to "Stadium Map"),
            R.string.more_settings to (SettingsFragment::class.java to "Favourite player"),
            R.string.more_about to (AboutFragment::class.java to "1.6.1"),
            R.string.more_help to (FaqFragment::class.java to "Account and settings"),
        )
        for ((item, screen) in items) {
            tab(R.id.bottom_navigation_more)
            assertOn(MoreMenuFragment::class.java, activity.getString(R.string.more_squad))
            tap(activity.getString(item))
            assertOn(screen.first, screen.second)
            tab(R.id.bottom_navigation_home)
            assertOn(HomeFragment::class.java, null)
        }

        // the tables chain: a team opens its match list, and a match there the match centre
        tab(R.id.bottom_navigation_more)
        assertOn(MoreMenuFragment::class.java, activity.getString(R.string.more_squad))
        tap(activity.getString(R.string.more_tables))
        assertOn(StandingsFragment::class.java, "Luton Town")
        tap("Luton Town")
        assertOn(FixturesCompactFragment::class.java, "Luton Town")
        tap("Luton Town")
        assertOn(GarreMexFragment2::class.java, "Burnley")
    }

    @Test
    fun homeFeedOpensAnArticleAndTheMatchCentre() {
        tap("Striker visits local school")
        assertOn(ArticleFragment::class.java, "Story 4 in full.")
        activity.onBackPressed()
        assertOn(HomeFragment::class.java, "Match centre")
        tap("Match centre")
        assertOn(GarreMexFragment2::class.java, "Goal! Watford 1, Luton Town 0. Jarvis finishes from close range.")
        // the live match's man-of-the-match poll is open: its tab takes a vote
        assertOn(GarreMexFragment2::class.java, activity.getString(R.string.match_motm_tab))
        tap(activity.getString(R.string.match_motm_tab))
        assertOn(GarreMexFragment2::class.java, activity.getString(R.string.motm_vote))
        tap(activity.getString(R.string.motm_vote))
        assertEquals("9003", shadowOf(activity).nextStartedActivityForResult.intent.getStringExtra("EXTRA_MATCH_ID"))
    }

    @Test
    fun homesTicketsButtonAndEqualityIconOpenTheirLinks() {
        activity.findViewById<View>(R.id.left_button).performClick() // the fixture card's Tickets, not the tab's
        assertEquals("https://tickets.club.example/", started().dataString)
        val equality = activity.findViewById<View>(R.id.equalityLink)
        assertTrue(equality.isShown)
        equality.performClick()
        assertEquals(activity.getString(R.string.equality_home_link), started().dataString)
    }

    @Test
    fun anArticlesYouTubeHeroAndStreamBlockOpenTheirPlayers() {
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.youtube" })
        val home = activity.findViewById<RecyclerView>(R.id.homeRecyclerView)
        repeat(10) { if (shown("Hornets win at the Vic") == null) home.scrollBy(0, 300) }
        tap("Hornets win at the Vic")
        assertOn(ArticleFragment::class.java, "Highlights")
        tap("Hornets win at the Vic") // the hero, a YouTube video
        assertEquals(activity.getString(R.string.youtube_api_key), started().getStringExtra("developer_key"))
        tap("Highlights") // a free stream entry
        val player = started()
        assertEquals(StreamVideoActivity::class.java.name, player.component!!.className)
        assertEquals("0_vod_free01", player.getStringExtra("stream_id"))
    }

    @Test
    fun aScreenViewOfTheRunningAppReachesTheSnowplowTrackerAppRegistered() {
        // a device's network info names its type; Snowplow's mobile context reads it for each event
        // (Robolectric leaves it null, and the tracker then drops the event)
        val connectivity = activity.application.getSystemService(ConnectivityManager::class.java)
        ReflectionHelpers.setField(connectivity.activeNetworkInfo, "mTypeName", "MOBILE")
        // Home's view is posted when More replaces it; Snowplow sends a view when the next comes
        tab(R.id.bottom_navigation_more)
        assertOn(MoreMenuFragment::class.java, activity.getString(R.string.more_squad))
        Thread.sleep(100) // a view of 30 ms or less is not tracked
        tap(activity.getString(R.string.more_squad))
        assertOn(SquadFragment::class.java, "Kendrick")

        // the collector can't be reached over HTTPS here, so the tracker's store keeps the event
        val store = SnowplowTracker.instance().emitter.eventStore as SQLiteEventStore
        var views = emptyList<String>()
        repeat(100) {
            views = store.allEvents.mapNotNull { (it["eventData"] as Map<*, *>)["ue_px"] }
                .map { String(Base64.decode(it.toString(), Base64.DEFAULT)) }
            if (views.any { "app_view_timings_context" in it && "\"name\":\"Home\"" in it }) return
            Thread.sleep(50)
        }
        fail("no Home view in $views")
    }
}
