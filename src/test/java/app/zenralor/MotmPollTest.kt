package app.zenralor

import com.cysanix.opta.OptaTestSetup.waitUntil
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.di.AppModule
import com.cysanix.football.watford.R
import com.cysanix.fs.motm.ui.options.MotmOptionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class MotmPollTest {
    /**
     * Runs in the constructor, and JUnit builds one instance per test, so set-up happens before
     * every test's fields and body.
     */
    init {
        MotmTestApp.init()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun openPollShowsTheCountdownInMinutesAndSecondsAndTheSponsorBanner() {
        val fragment = MotmPollFragment.newInstance("2042")
        MotmTestApp.host(fragment)
        val view = fragment.requireView()

        // The countdown text appears only once the poll has loaded.
        waitUntil { view.text(R.id.countdown_text).startsWith("Expires in") }

        // Seconds left until the poll's expiry instant; dividing by 60 gives the minutes the
        // screen should show.
        val left = Instant.parse("2099-01-01T00:00:00Z").epochSecond - Instant.now().epochSecond
        val minutes = Regex("Expires in (\\d+) minutes").find(view.text(R.id.countdown_text))!!.groupValues[1].toLong()
        // One minute of slack covers a minute boundary crossed between the screen's reading and
        // this one. For example, if the screen computed 120 s, it showed 2 minutes; if 119 s are
        // left here, that gives 1 minute, a difference of 1, which passes.
        assertTrue("$minutes vs ${left / 60}", Math.abs(minutes - left / 60) <= 1)
        assertTrue(view.shown(R.id.root))
        assertTrue(view.shown(R.id.pre_vote_view))
        // The banner colour is compared as a packed ARGB int.
        assertEquals(0xFFFBEE23.toInt(), (view.findViewById<ImageView>(R.id.top_background).background as ColorDrawable).color)
    }

    @Test
    fun votingPostsTheVoteCountsItAndReturnsThePick() {
        // Baseline count for option 12 of match 9003, read straight from the repository before
        // voting.
        val before = votesOf("9003", 12)
        val options = Robolectric.buildActivity(MotmOptionsActivity::class.java, MotmOptionsActivity.createIntent(app, "9003")).setup()
        val activity = options.get()
        // The pager must have both its pages before the rows are read.
        waitUntil { activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).adapter!!.count == 2 }

        assertEquals(app.getString(R.string.motm_heading), activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbarView).title)
        val rows = pageRows(activity)
        assertEquals(listOf("Pedro", "Foster", "Cleverley"), rows.map { it.text(R.id.last_name_pre_vote) })

        rows[2].performClick()
        // Tapping a row sends the vote, and the activity then finishes itself.
        waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result intent holds the picked option's id, 12, as an int under the EXTRA_MATCH_ID
        // key.
        assertEquals(12, shadowOf(activity).resultIntent.getIntExtra("EXTRA_MATCH_ID", -1))
        assertEquals(before + 1, votesOf("9003", 12))

        // voted: the options show the results, most votes first, the pick highlighted
        val results = Robolectric.buildActivity(MotmOptionsActivity::class.java, MotmOptionsActivity.createIntent(app, "9003")).setup().get()
        // A fresh options activity for the same match now loads with post-vote rows.
        waitUntil { pageRows(results).firstOrNull()?.shown(R.id.post_vote) == true }
        assertEquals(app.getString(R.string.motm_results_heading), results.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbarView).title)
        assertEquals(listOf("Foster", "Cleverley", "Pedro"), pageRows(results).map { it.text(R.id.last_name_post_vote) })
        // Only the picked row has its player image lifted, which shows as a negative translationY.
        assertEquals(listOf(false, true, false), pageRows(results).map { it.findViewById<android.view.View>(R.id.player_image).translationY < 0 })
    }

    @Test
    fun afterVotingThePollShowsThePickAndChangeVoteReopensTheOptions() {
        val fragment = MotmPollFragment.newInstance("2043")
        val host = MotmTestApp.host(fragment)
        val view = fragment.requireView()
        waitUntil { view.shown(R.id.root) }

        view.findViewById<android.view.View>(R.id.vote_btn).performClick()
        // The vote button starts the options activity for a result; the request is captured and
        // its intent is used to build the options activity separately.
        val request = shadowOf(host.get()).nextStartedActivityForResult
        val options = Robolectric.buildActivity(MotmOptionsActivity::class.java, request.intent).setup().get()
        // Waits until there are three rows and they accept clicks before voting.
        waitUntil { pageRows(options).size == 3 && pageRows(options)[0].isClickable }
        pageRows(options)[2].performClick()
        waitUntil { options.isFinishing }
        // The result is delivered back to the host by hand, and the host is then paused and
        // resumed before waiting for the post-vote view.
        shadowOf(host.get()).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(options).resultIntent)
        host.pause().resume()

        waitUntil { view.shown(R.id.post_vote_view) }
        assertEquals("Pedro", view.text(R.id.last_name))
        assertTrue(view.shown(R.id.you_selected))
        // While the poll is still open, the post-vote view keeps a countdown.
        waitUntil { view.text(R.id.winner_or_countdown_text).startsWith("Expires in") }

        view.findViewById<android.view.View>(R.id.change_vote_btn).performClick()
        val reopened = shadowOf(host.get()).nextStartedActivityForResult.intent
        assertEquals(MotmOptionsActivity::class.java.name, reopened.component!!.className)
        // Change vote reopens the options activity for the same match, with the match id passed as
        // a string extra.
        assertEquals("2043", reopened.getStringExtra("EXTRA_MATCH_ID"))
    }

    @Test
    fun closedPollShowsTheWinnerAndConfirmSharesIt() {
        val fragment = MotmPollFragment.newInstance("9001")
        val host = MotmTestApp.host(fragment)
        val view = fragment.requireView()
        // This poll is already closed, so the winner view appears without any vote.
        waitUntil { view.shown(R.id.post_vote_view) }

        assertEquals("Sarr", view.text(R.id.last_name))
        assertEquals(app.getString(R.string.motm_winner_text), view.text(R.id.winner_or_countdown_text))
        assertEquals("50%", view.text(R.id.vote_percentage_text))
        assertEquals("50 votes", view.text(R.id.total_votes))
        // No vote was cast for this match, so the "you selected" marker stays hidden.
        assertEquals(false, view.shown(R.id.you_selected))

        view.findViewById<android.view.View>(R.id.confirm_button).performClick()
        val chooser = shadowOf(host.get()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, and the winner's full name is in its text.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Ismaila Sarr is the fans' Man of the Match!", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** The rows of the options pager's first page (the home team). */
    private fun pageRows(activity: MotmOptionsActivity): List<android.view.View> {
        // Returns an empty list before the list view exists, so a waitUntil that calls this can
        // keep polling instead of failing.
        val list = activity.findViewById<RecyclerView>(R.id.options_list) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Blocks on the repository fetch and returns the vote count of the option with that id;
     * first() throws if no option has it.
     */
    private fun votesOf(match: String, option: Int): Int {
        val poll = AppModule.motmRepository.fetchMotmPoll(match).blockingGet()
        return poll.options.first { it.id == option }.votes
    }
}
