/*
 * Immutable snapshot of the poll screen: the loaded block, its derived state, the user's current
 * choice, and one-shot scroll and vote-error events.
 */
package app.poll

import com.belralin.icutils.utils.ui.UIEvent
import com.cysanix.bridge.core.domain.models.ContentBlock

internal data class BridgePollFragmentViewState(
    val poll: ContentBlock.PollBlock? = null,
    val pollState: PollStateHelper.PollState = PollStateHelper.PollState.PENDING,
    val selectedOption: String? = null,
    val scrollToTop: UIEvent<Boolean>? = null,
    val voteError: UIEvent<Boolean>? = null
)
