/*
 * Drives the poll UI under Robolectric against the bridge test back end. It covers voting in the
 * bottom sheet, rendering sponsored poll cards through the block renderers, voting with results
 * hidden through PollViewModel, and sizing a carousel option image. BridgeTestSetup.start prepares
 * the back end, optionally with a token. events records the navigation pairs the UI emits, and the
 * tests check its last entry.
 */
package app.poll

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ArticleViewModel
import app.core.resource.ResourceStatus
import app.video.VideoPlaybackType
import bridge.BridgeTestSetup
import bridge.BridgeTestSetup.events
import com.cysanix.opta.OptaTestSetup.waitUntil
import bridge.IcBridge
import bridge.blocks.BlockRenderers
import com.cysanix.bridge.core.domain.models.BridgePollType
import com.cysanix.bridge.core.domain.models.ContentBlock
import com.cysanix.football.watford.R
import com.google.android.material.button.MaterialButton
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import poll.view.PollItemViewHolder

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PollScreenTest {

    /**
     * Created at first use, which in each test comes after BridgeTestSetup.start.
     */
    private val host by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /**
     * Shows the sheet for p-motm and waits until its list holds more than three items. It then
     * lays out the sheet and the list by hand at fixed pixel sizes so that child rows exist for
     * option() to find.
     */
    private fun openSheet(): View {
        val sheet = BridgePollBottomSheetFragment.newInstance("p-motm")
        sheet.show(host.supportFragmentManager, null)
        val list = { sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view) }
        waitUntil { sheet.view != null && list().adapter!!.itemCount > 3 }
        return sheet.requireView().also { it.layout(0, 0, 720, 1280); list().layout(0, 0, 720, 1000) }
    }

    /**
     * Searches only attached rows; first() throws if no row has that label.
     */
    private fun RecyclerView.option(label: String) = (0 until childCount).map { getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.poll_fragment_vertical_item_label)?.text == label }

    @Test
    fun votingInTheSheetStoresTheVoteAndShowsItsMessage() {
        BridgeTestSetup.start(token = "sheet-voter")
        val sheet = openSheet()
        val list = sheet.findViewById<RecyclerView>(R.id.recycler_view)
        val button = sheet.findViewById<MaterialButton>(R.id.button)

        list.option("Goalkeeper").performClick()
        // Choosing an option enables the button, and the vote is sent only on the button click.
        waitUntil { button.isEnabled }
        button.performClick()
        // After the vote the list collapses to a single success item, which needs another layout
        // before it has a child view.
        waitUntil { list.adapter!!.itemCount == 1 }
        list.layout(0, 0, 720, 1000)

        assertEquals("Safe hands!", list.getChildAt(0).findViewById<TextView>(R.id.poll_fragment_success_message).text.toString())
        // Reads the poll back with the same token, so the check sees the stored vote for that
        // user.
        val stored = IcBridge.bridge.getPoll("Bearer sheet-voter", "p-motm").blockingGet()
        assertEquals(listOf("o-1"), stored.options.filter { it.selected }.map { it.id })
        list.getChildAt(0).findViewById<View>(R.id.poll_fragment_success_link).performClick()
        // The success link emits a link navigation with the shop URL served for the poll.
        assertEquals(VideoPlaybackType.POLL_LINK_NAVIGATION to "http://127.0.0.1:8089/shop/", events.last())
    }

    @Test
    fun sponsoredPollsListAsCardsThatOpenTheSheet() {
        BridgeTestSetup.start()
        val viewModel = ArticleViewModel(IcBridge.bridge, Schedulers.io(), AndroidSchedulers.mainThread())
        viewModel.fetchPoll("watford", "POLLS_DATA_KEY", null, null, BridgePollType.MANUAL_SPONSORED)
        // Waits until the fetch stored under POLLS_DATA_KEY reports SUCCESS.
        waitUntil { viewModel.getViewState().value?.content?.get("POLLS_DATA_KEY")?.status == ResourceStatus.SUCCESS }

        val polls = viewModel.getViewState().value!!.content!!["POLLS_DATA_KEY"]!!.data!!.map { it.blocks.first() }
        // Each poll's first block is rendered as a card by whichever renderer BlockRenderers picks
        // for it.
        val cards = polls.map { BlockRenderers.rendererFor(it).createView(FrameLayout(host))!! }
        val buttons = cards.map { it.findViewById<MaterialButton>(R.id.poll_block_button) }
        // The open poll's card offers "Vote now" and the closed one "See results"; tapping the
        // second opens the poll dialog for p-closed.
        assertEquals(listOf("Vote now", "See results"), buttons.map { it.text.toString() })
        buttons[1].performClick()
        assertEquals(VideoPlaybackType.POLL_DIALOG_NAVIGATION to "p-closed", events.last())
    }

    @Test
    fun votingWithResultsHiddenKeepsThemHiddenAndShowsTheVote() {
        BridgeTestSetup.start(token = "hidden-voter")
        val viewModel = PollViewModel(IcBridge.bridge, Schedulers.io(), AndroidSchedulers.mainThread())
        viewModel.fetchPoll("p-motm")
        waitUntil { viewModel.getViewState().value?.poll != null }
        // With both results flags false, the state after voting keeps results hidden but records
        // the vote.
        viewModel.submitVote("p-motm", "o-2", showResults = false, canShowResultsBeforeVote = false)
        waitUntil { viewModel.getViewState().value?.selectedOption == "o-2" }

        assertEquals(PollStateHelper.PollState.OPEN_HIDE_RESULTS_HAS_VOTED, viewModel.getViewState().value!!.pollState)
    }

    @Test
    fun carouselOptionImagesAre140dpWide() {
        BridgeTestSetup.start()
        // The empty lambda is the click listener, which is not needed for a layout check.
        val holder = PollItemViewHolder.create(FrameLayout(host)) {}
        holder.bind(PollItemAdapter.PollItem.OptionItem("o-1", "o.jpg", "Goalkeeper", false,
            PollStateHelper.PollState.OPEN_HIDE_RESULTS_NOT_VOTED, null, 10, 40))

        // 140 dp at xhdpi, the density set in @Config, is 2 × 140 = 280 px.
        assertEquals(280, holder.itemView.findViewById<View>(R.id.poll_fragment_horizontal_item_image).layoutParams.width)
    }
}
