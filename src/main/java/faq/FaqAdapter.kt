/*
 * Shows a mixed FAQ list of headers, questions and a contact-support row. getItemViewType maps
 * each item's class to 0, 1 or 2, onCreateViewHolder inflates the layout for that number, and
 * onBindViewHolder binds the item to its holder. These three numbers must stay the same in both
 * methods.
 */
package faq

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.settings.core.model.FaqContactSupport
import com.cysanix.settings.core.model.FaqHeader
import com.cysanix.settings.core.model.FaqItem
import com.cysanix.settings.core.model.FaqQuestion

class FaqAdapter(
    private val supportListener: FaqTracker
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list starts empty, so nothing shows until the first updateItems call replaces it.
     */
    private var items: List<FaqItem> = emptyList()

    fun updateItems(list: List<FaqItem>) {
        items = list
        // Redraws every row, because no difference is worked out between the old and new lists.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when {
        // Any other FaqItem subtype throws here, before a holder is created.
        items[position] is FaqHeader -> 0
        items[position] is FaqQuestion -> 1
        items[position] is FaqContactSupport -> 2
        else -> throw IllegalArgumentException()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe casts skip binding when the holder does not match the item's type, so a
        // mismatch does not crash.
        when (items[position]) {
            is FaqHeader -> (holder as? HeaderViewHolder)?.bind(items[position] as FaqHeader)
            is FaqQuestion -> (holder as? FaqViewHolder)?.bind(items[position] as FaqQuestion) {
                // The question holder calls this back to redraw only its own row, for example
                // position 3.
                notifyItemChanged(position)
            }

            is FaqContactSupport -> (holder as? ContactSupportViewHolder)
                ?.bind(
                    items[position] as FaqContactSupport,
                    supportListener
                )

            else -> throw IllegalArgumentException()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        0 -> HeaderViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.faq_header_item, parent, false)
        )
        1 -> FaqViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.faq_question_item, parent, false)
        )
        2 -> ContactSupportViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.faq_contact_support_item, parent, false)
        )
        else -> throw IllegalArgumentException("View type not supported")
    }
}
