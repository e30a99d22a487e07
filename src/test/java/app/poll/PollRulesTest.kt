/*
 * Plain JVM tests of the poll rules. PollStateHelper.resolveState picks a state from the validity
 * window, the results date and whether an option is selected. PollItemMapper.buildItems orders
 * options by index and wraps them in a carousel item for a horizontal layout. The helpers give
 * every date as a whole-day offset from one shared now.
 */
package app.poll

import app.poll.PollStateHelper.PollState
import com.cysanix.bridge.core.domain.models.BridgePollUiConfig
import com.cysanix.bridge.core.domain.models.BridgeThemeOrientation
import com.cysanix.bridge.core.domain.models.ContentBlock.PollBlock
import com.cysanix.bridge.core.domain.models.ContentBlock.PollOption
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDateTime

class PollRulesTest {

    /**
     * One timestamp per test instance, so every day offset is measured from the same moment.
     */
    private val now = LocalDateTime.now()

    /**
     * Only id, index and selected vary, and the id is passed again in a later position.
     */
    private fun option(id: String, index: Int, selected: Boolean = false) =
        PollOption(id, null, index, null, null, 1, null, null, id, selected)

    /**
     * from and to are day offsets for the validity window, and results is an optional day offset
     * for the results date. voted marks option b as selected. Options are listed b before a so
     * that the ordering by index is actually exercised.
     */
    private fun poll(from: Long, to: Long, results: Long? = null, voted: Boolean = false, layout: BridgeThemeOrientation? = null) =
        PollBlock("p", "p", validFrom = now.plusDays(from), validTo = now.plusDays(to), resultsDate = results?.let { now.plusDays(it) },
            options = listOf(option("b", 2, voted), option("a", 1)), uiConfig = BridgePollUiConfig(layout, null, null))

    @Test
    fun stateFollowsTheDatesAndTheVote() {
        // The poll starts tomorrow, so it is not open yet.
        assertEquals(PollState.PENDING, PollStateHelper.resolveState(poll(1, 2)))
        assertEquals(PollState.OPEN_HIDE_RESULTS_NOT_VOTED, PollStateHelper.resolveState(poll(-1, 1)))
        // Open, the results date has passed and b is selected, so results show and the poll counts
        // as voted.
        assertEquals(PollState.OPEN_SHOW_RESULTS_HAS_VOTED, PollStateHelper.resolveState(poll(-2, 1, results = -1, voted = true)))
        // Closed, but the results date is tomorrow, so results stay hidden.
        assertEquals(PollState.CLOSED_HIDE_RESULTS_HAS_VOTED, PollStateHelper.resolveState(poll(-2, -1, results = 1, voted = true)))
        // Closed with no results date: results are shown.
        assertEquals(PollState.CLOSED_SHOW_RESULTS_NOT_VOTED, PollStateHelper.resolveState(poll(-2, -1)))
        // A block with no dates at all resolves to closed, hidden and not voted.
        assertEquals(PollState.CLOSED_HIDE_RESULTS_NOT_VOTED, PollStateHelper.resolveState(PollBlock("p", "p")))
    }

    @Test
    fun optionsAreOrderedByIndexAndGoInACarouselWhenHorizontal() {
        // The selected option comes from the third argument, "a", since no option in this block is
        // marked selected.
        val vertical = PollItemMapper.buildItems(PollState.OPEN_HIDE_RESULTS_NOT_VOTED, poll(-1, 1), "a")
        val options = vertical.filterIsInstance<PollItemAdapter.PollItem.OptionItem>()
        assertEquals(listOf("a", "b"), options.map { it.optionId })
        assertEquals(listOf(true, false), options.map { it.selected })

        val horizontal = PollItemMapper.buildItems(PollState.OPEN_HIDE_RESULTS_NOT_VOTED, poll(-1, 1, layout = BridgeThemeOrientation.HORIZONTAL), null)
        // With a horizontal layout the options come last as one carousel item, still in index
        // order.
        assertEquals(listOf("a", "b"), (horizontal.last() as PollItemAdapter.PollItem.CarouselItem).options?.map { it.optionId })
    }
}
