/*
 * Displays match commentary entries in a RecyclerView: each row is inflated from the comment
 * layout, and a view holder fills its icon, text and time from one CommentaryEntry. The list is
 * held in a plain property, so whoever assigns it must also tell the adapter that the data
 * changed.
 */
package com.cysanix.opta.football.match.commentary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.opta.football.core.models.CommentaryEntry
import com.cysanix.opta.football.match.R

class CommentaryRecyclerViewAdapter : RecyclerView.Adapter<CommentaryRecyclerViewAdapter.CommentaryViewHolder>() {

    /**
     * Assigning this does not refresh the list; CommentaryView follows each assignment with
     * notifyDataSetChanged.
     */
    var commentary: List<CommentaryEntry> = emptyList()

    override fun getItemCount(): Int = commentary.size

    override fun onBindViewHolder(holder: CommentaryViewHolder, position: Int) {
        holder.bind(commentary[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentaryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.opta__commentary_comment, parent, false)
        return CommentaryViewHolder(
            view = itemView
        )
    }

    inner class CommentaryViewHolder(
        val view: View
    ) : RecyclerView.ViewHolder(view) {

        fun bind(entry: CommentaryEntry) {
            this.setIcon(entry.type)
            // Null fields get placeholders, an empty comment and a dash for the time, so a
            // recycled row never keeps the previous entry's text.
            this.setCommentary(entry.comment ?: "")
            this.setTime(entry.time ?: "-")
        }

        private fun setCommentary(commentary: String?) {
            val textView = view.findViewById<TextView>(R.id.opta_comment_comment)
            textView.text = commentary
        }

        private fun setIcon(type: String?) {
            // Type strings are matched exactly and are case-sensitive. "end 1" and "end 3" share
            // the half-time icon, and "end 2" and "end 4" share the full-time icon. Any other
            // value, including null, yields null.
            val icDrawable = when(type) {
                "owngoal" -> ContextCompat.getDrawable(view.context, R.drawable.opta__own_goal_icon)
                "penalty" -> ContextCompat.getDrawable(view.context, R.drawable.opta__penalty_icon)
                "goal" -> ContextCompat.getDrawable(view.context, R.drawable.opta__football_icon)
                "booking" -> ContextCompat.getDrawable(view.context, R.drawable.opta__yellow_card_icon)
                "end 1" -> ContextCompat.getDrawable(view.context, R.drawable.opta__half_time_icon)
                "end 2" -> ContextCompat.getDrawable(view.context, R.drawable.opta__full_time_icon)
                "end 3" -> ContextCompat.getDrawable(view.context, R.drawable.opta__half_time_icon)
                "end 4" -> ContextCompat.getDrawable(view.context, R.drawable.opta__full_time_icon)
                "start" -> ContextCompat.getDrawable(view.context, R.drawable.opta__kick_off_icon)
                "dismissal" -> ContextCompat.getDrawable(view.context, R.drawable.opta__red_card_icon)
                "substitution" -> ContextCompat.getDrawable(view.context, R.drawable.opta__substitute_icon)
                else -> null
            }

            val iconView = view.findViewById<ImageView>(R.id.opta__comment_icon)
            // Passing null clears the image, which stops a recycled row from showing the icon of
            // an earlier entry.
            iconView.setImageDrawable(icDrawable)
        }

        private fun setTime(time: String?) {
            val textView = view.findViewById<TextView>(R.id.opta__comment_time)
            textView.text = time
        }
    }
}
