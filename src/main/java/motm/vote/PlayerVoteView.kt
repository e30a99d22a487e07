/*
 * Renders one poll option as a list row, switching between a pre-vote layout (names, shirt number,
 * position) and a results layout (percentage bar, vote count, voted highlight) based on the
 * concrete PollOption type passed to bind. The layout is inflated once in init, and bind may then
 * be called many times on the same view. Each branch therefore sets the visibility of both
 * sections and the click listener. The owner learns of clicks through OptionClickListener, which
 * receives the option id.
 */
package motm.vote

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belralin.icutils.utils.ViewUtils
import com.cysanix.network.core.ICNetwork
import kotlinx.android.synthetic.main.motm_player_view.view.*
import motm.R

class PlayerVoteView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // With a root given, View.inflate attaches the layout to this view and returns this view,
        // so these params size the PlayerVoteView itself: full parent width, height of its
        // content.
        View.inflate(context, R.layout.motm_player_view, this).layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Called again on recycled views, so each branch overwrites the listener left by an earlier
     * bind.
     */
    fun bind(state: PollOption, callback: OptionClickListener) {
        ICNetwork.getImageLoader()
            .load(state.imageUrl)
            .into(player_image)

        when (state) {
            is PreVoteOption -> {
                first_name_pre_vote.text = state.firstName
                last_name_pre_vote.text = state.lastName
                shirt_number.text = state.shirtNumber
                position.text = state.position

                setOnClickListener {
                    callback.onOptionClick(state.id)
                }

                pre_vote.visibility = View.VISIBLE
                post_vote.visibility = View.GONE
            }
            is PostVoteOption -> {
                first_name_post_vote.text = state.firstName
                last_name_post_vote.text = state.lastName
                vote_percentage_bar.progress = state.percentage
                vote_percentage_text.text = context.getString(R.string.motm_vote_percentage, state.percentage)
                // The vote count picks the plural form and is also the format argument, so 1 vote
                // and 12 votes each get their matching wording.
                total_votes.text =
                    resources.getQuantityString(R.plurals.motm_total_votes, state.votes, state.votes)
                shirt_number.visibility = View.GONE
                position.visibility = View.GONE

                setOnClickListener {
                    callback.onOptionClick(state.id)
                }
                applyVotedHighlight(state.voted)

                post_vote.visibility = View.VISIBLE
                pre_vote.visibility = View.GONE
            }
            is UnvotedOption -> {
                first_name_post_vote.text = state.firstName
                last_name_post_vote.text = state.lastName
                vote_percentage_bar.progress = state.percentage
                vote_percentage_text.text = context.getString(R.string.motm_vote_percentage, state.percentage)
                total_votes.text =
                    resources.getQuantityString(R.plurals.motm_total_votes, state.votes, state.votes)
                shirt_number.visibility = View.GONE
                position.visibility = View.GONE

                // Rows of a closed poll get no listener, so clicks on them do nothing.
                setOnClickListener(null)
                applyVotedHighlight(state.voted)

                post_vote.visibility = View.VISIBLE
                pre_vote.visibility = View.GONE
            }
        }
    }

    /**
     * Both branches set the background and the translation, so a recycled row that was highlighted
     * is reset when bound with voted false.
     */
    private fun applyVotedHighlight(voted: Boolean) {
        if (voted) {
            motmPlayerVoteContainer.setBackgroundResource(R.drawable.motm_player_background_voted)

            // Shift the player image up by 1dp while highlighted
            val context = context
            val offset = ViewUtils.dpToPx(context.resources.displayMetrics, 1)
            player_image.translationY = -offset.toFloat()
        } else {
            motmPlayerVoteContainer.setBackgroundResource(R.drawable.motm_player_background)

            player_image.translationY = 0F
        }
    }

    interface OptionClickListener {
        fun onOptionClick(optionId: Int)
    }
}
