/*
 * Draws one FAQ question row in a RecyclerView and switches it between an expanded and a collapsed
 * look. bind first paints the row from the question's stored isExpanded flag, then fills in the
 * question and answer text and sets a click listener. A click runs toggle, which repaints the row
 * and then flips the flag on the shared FaqQuestion object. A row bound again later therefore
 * shows the same state, and the caller's callback runs after that.
 */
package faq

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.settings.core.model.FaqQuestion

class FaqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private fun showExpanded() {
        with(itemView) {
            findViewById<ImageView>(R.id.chevron_iv).isSelected = true
            findViewById<ConstraintLayout>(R.id.question_container).setBackgroundColor(ContextCompat.getColor(context, R.color.faq_expanded_background))
            findViewById<ImageView>(R.id.chevron_iv).setColorFilter(ContextCompat.getColor(context, R.color.faq_expanded_text))
            findViewById<TextView>(R.id.question_tv).setTextColor(ContextCompat.getColor(context, R.color.faq_expanded_text))
            // GONE, unlike INVISIBLE, lets the answer take no space, so the row grows only while
            // expanded.
            findViewById<TextView>(R.id.answer_tv).visibility = View.VISIBLE
        }
    }

    private fun showCollapsed() {
        with(itemView) {
            findViewById<ImageView>(R.id.chevron_iv).isSelected = false
            findViewById<ConstraintLayout>(R.id.question_container).setBackgroundColor(ContextCompat.getColor(context, R.color.faq_collapsed_background))
            findViewById<ImageView>(R.id.chevron_iv).setColorFilter(ContextCompat.getColor(context, R.color.faq_collapsed_text))
            findViewById<TextView>(R.id.question_tv).setTextColor(ContextCompat.getColor(context, R.color.faq_collapsed_text))
            findViewById<TextView>(R.id.answer_tv).visibility = View.GONE
        }
    }

    private fun toggle(question: FaqQuestion) {
        if (question.isExpanded) {
            showCollapsed()
        } else {
            showExpanded()
        }
        // The flag is flipped after repainting, so the branch above reads the old value: true
        // paints the collapsed look, and then the flag becomes false.
        question.isExpanded = !question.isExpanded
    }

    fun bind(question: FaqQuestion, onQuestionClicked: () -> Unit) {
        if (question.isExpanded) {
            showExpanded()
        } else {
            showCollapsed()
        }

        itemView.findViewById<TextView>(R.id.question_tv).text = question.question
        itemView.findViewById<TextView>(R.id.answer_tv).text = question.answer

        // This replaces any listener set by an earlier bind, so a recycled holder toggles only the
        // question it now shows.
        itemView.setOnClickListener {
            toggle(question)
            onQuestionClicked()
        }
    }
}
