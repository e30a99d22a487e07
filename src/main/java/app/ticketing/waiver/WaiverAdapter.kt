/*
 * Shows a waiver form as a RecyclerView list with three row kinds: a ticket-type header,
 * answerable questions and dividers. Each Item carries a view type number. getItemViewType returns
 * that number, and onCreateViewHolder uses it to pick the matching holder. onBindViewHolder then
 * casts the holder by the item's class. List changes are diffed off the main thread through the
 * companion config.
 */
package app.ticketing.waiver

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SingleViewBinding as TicketingItemWaiverDividerBinding
import app.databinding.TextRowBinding as TicketingItemWaiverHeaderBinding
import app.databinding.RadioFormBinding as TicketingItemWaiverQuestionBinding
import java.util.UUID
import java.util.concurrent.Executors

class WaiverAdapter : ListAdapter<WaiverAdapter.Item, RecyclerView.ViewHolder>(config) {

    /**
     * id decides item identity when diffing, and viewType must be 0, 1 or 2 to match
     * onCreateViewHolder.
     */
    sealed class Item(
        val id: String,
        val viewType: Int
    ) {
        /**
         * Takes its id from the question item, so rows for the same question are matched across
         * list updates.
         */
        data class Question(
            val item: WaiverQuestionItem,
            val onAnswer: (String) -> Unit
        ) : Item(item.id, 0)

        /**
         * A single object, so its random id is created once and every divider row shares it.
         */
        object Divider : Item(UUID.randomUUID().toString(), 1)
        /**
         * Uses the ticket type as its id, so two headers with equal ticket types count as the same
         * item.
         */
        data class Header(val ticketType: String) : Item(ticketType, 2)
    }

    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Divider rows have nothing to bind.
        when (val item = getItem(position)) {
            is Item.Question -> (holder as QuestionViewHolder).bind(item.item, item.onAnswer)
            is Item.Header -> (holder as HeaderViewHolder).bind(item.ticketType)
            Item.Divider -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> QuestionViewHolder.create(parent)
            1 -> DividerFactory.create(parent)
            2 -> HeaderViewHolder.create(parent)
            else -> throw UnsupportedOperationException("Unknown viewType: $viewType")
        }

    class HeaderViewHolder private constructor(private val binding: TicketingItemWaiverHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): HeaderViewHolder {
                // The parent only supplies layout params; attaching is left to RecyclerView.
                val binding = TicketingItemWaiverHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return HeaderViewHolder(binding)
            }
        }

        fun bind(ticketType: String) {
            binding.messageText.text = ticketType
        }
    }

    class QuestionViewHolder private constructor(private val binding: TicketingItemWaiverQuestionBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): QuestionViewHolder {
                val binding = TicketingItemWaiverQuestionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return QuestionViewHolder(binding)
            }
        }

        fun bind(item: WaiverQuestionItem, onAnswer: (String) -> Unit) {
            binding.bind(item, onAnswer)
        }
    }

    object DividerFactory {

        class DividerViewHolder(container: ViewGroup, view: View) : RecyclerView.ViewHolder(view)

        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            return DividerViewHolder(
                parent,
                TicketingItemWaiverDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
            )
        }
    }

    companion object {

        /**
         * Items match by id. Contents compare by hashCode, which for the data class rows comes
         * from their properties.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<Item>() {
            override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }
        }

        /**
         * A dedicated single-thread executor computes each diff off the main thread, one
         * submitList at a time.
         */
        private val config = AsyncDifferConfig.Builder(diffCallback)
            .setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
            .build()
    }
}
