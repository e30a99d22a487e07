/*
 * Custom view that shows one poll result, either a winning pick or the user's own answer, and
 * routes its buttons to a VoteActionListener. The init block inflates the layout into this view.
 * bindState then fills the shared fields: percentage bar and text, pluralised vote count, names,
 * and the player image loaded through ICNetwork. It then branches on the state's subtype to set
 * the winner and edit views. bindState must run after construction before the view shows data, and
 * each call replaces the click listeners set by the previous call.
 */
package com.cysanix.fs.motm.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.di.AppModule
import app.zenralor.PollAnswer
import app.zenralor.PollResult
import app.zenralor.PollWinner
import motm.MotmR
import com.cysanix.network.core.ICNetwork

class MotmPostVoteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks fired from the click listeners that bindState installs. onEditClick can only fire
     * after a PollAnswer bind, because a PollWinner bind removes the edit container's listener.
     */
    interface VoteActionListener {
        fun onEditClick()
        fun onConfirm()
        fun onCancel()
    }

    init {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below and in bindState can find them.
        inflate(context, MotmR.layout.motm_post_vote, this)
        // INVISIBLE rather than GONE keeps the icon's layout space, so the surrounding views do
        // not shift between debug and release builds.
        findViewById<ImageView>(MotmR.id.powered_by_elratec).visibility =
                if (AppModule.debugEnabled) VISIBLE else INVISIBLE
    }

    fun bindState(state: PollResult, callback: VoteActionListener) {
        findViewById<ProgressBar>(MotmR.id.vote_percentage_bar).setProgress(state.percent)
        findViewById<TextView>(MotmR.id.vote_percentage_text).text = context.getString(
                MotmR.ShareStrings.vote_percentage,
                state.percent
        )
        // The vote count is both the plural quantity and the format argument. For example, 1
        // selects the singular form and fills it in with "1".
        findViewById<TextView>(MotmR.id.total_votes).text = resources.getQuantityString(
                MotmR.plurals.votes,
                state.votes,
                state.votes
        )
        findViewById<TextView>(MotmR.id.first_name).text = state.firstName
        findViewById<TextView>(MotmR.id.last_name).text = state.lastName
        ICNetwork.getImageLoader()
                .load(state.playerImageUrl)
                .into(findViewById<ImageView>(MotmR.id.player_image))

        // These listeners are set on every bind, so the callback from the latest bindState call
        // wins.
        findViewById<Button>(MotmR.id.confirm_button).setOnClickListener { callback.onConfirm() }
        findViewById<Button>(MotmR.id.cancel_button).setOnClickListener { callback.onCancel() }
        // Both branches set the same five views, so rebinding from one subtype to the other leaves
        // nothing stale from the earlier state.
        when (state) {
            is PollWinner -> {
                findViewById<TextView>(MotmR.id.winner_or_countdown_text).text =
                        context.getString(MotmR.ShareStrings.winner_text)
                findViewById<ImageView>(MotmR.id.winner_icon).visibility = View.VISIBLE
                findViewById<ImageView>(MotmR.id.edit_icon).visibility = View.GONE
                // Clearing the listener drops an onEditClick wiring left by an earlier PollAnswer
                // bind.
                findViewById<ConstraintLayout>(MotmR.id.edit_container).setOnClickListener(null)
                // The "you selected" label shows for a winner only when state.correct.
                findViewById<TextView>(MotmR.id.you_selected).visibility =
                        if (state.correct) View.VISIBLE else View.GONE
            }
            is PollAnswer -> {
                // The empty string clears any winner text left from an earlier PollWinner bind.
                findViewById<TextView>(MotmR.id.winner_or_countdown_text).text = ""
                findViewById<ImageView>(MotmR.id.winner_icon).visibility = View.GONE
                findViewById<ImageView>(MotmR.id.edit_icon).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(MotmR.id.edit_container).setOnClickListener {
                    callback.onEditClick()
                }
                findViewById<TextView>(MotmR.id.you_selected).visibility = View.VISIBLE
            }
        }
    }
}
