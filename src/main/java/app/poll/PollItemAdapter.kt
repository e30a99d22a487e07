/*
 * Shows a poll as a RecyclerView list of mixed rows, one PollItem subclass per row kind. Each item
 * carries a fixed view-type number. getItemViewType hands that number to onCreateViewHolder to
 * pick the holder, and onBindViewHolder then dispatches on the item's class to bind it. List
 * diffing runs on a single background executor shared by every adapter instance, and only the
 * option and carousel holders receive the selection callback.
 */
package app.poll

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.bridge.core.domain.models.BridgePollTheme
import com.cysanix.bridge.core.domain.models.BridgePollUiConfig
import com.cysanix.bridge.core.domain.models.ContentBlock
import java.time.LocalDateTime
import java.util.concurrent.Executors
import poll.view.HeroPollViewHolder
import poll.view.PollCarouselViewHolder
import poll.view.PollSponsorViewHolder
import poll.view.PollSuccessViewHolder
import poll.view.PollTitleViewHolder
import poll.view.PollVerticalItemViewHolder

/**
 * The selection callback is handed only to the holders created for view types 3 and 4, the
 * vertical option row and the carousel.
 */
class PollItemAdapter(private val onPollItemSelected: (index: String) -> Unit) :
    ListAdapter<PollItemAdapter.PollItem, RecyclerView.ViewHolder>(
        AsyncDifferConfig.Builder(ITEM_CALLBACK)
            .setBackgroundThreadExecutor(DIFF_EXECUTOR)
            .build()
    ) {

    /**
     * The row kind comes straight from the item, so a TitleItem yields 1 and onCreateViewHolder
     * builds a PollTitleViewHolder for it.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The when is exhaustive over the sealed class. Hero, title and success use hard casts,
        // which throw ClassCastException on a holder of another type, while option, carousel and
        // sponsor use safe casts that skip binding on a mismatch.
        when (item) {
            is PollItem.HeroItem -> {
                (holder as HeroPollViewHolder).bind(item)
            }

            is PollItem.TitleItem -> {
                (holder as PollTitleViewHolder).bind(item)
            }

            is PollItem.SuccessItem -> {
                (holder as PollSuccessViewHolder).bind(item)
            }

            is PollItem.OptionItem -> {
                (holder as? PollVerticalItemViewHolder)?.bind(item)
            }

            is PollItem.CarouselItem -> {
                (holder as? PollCarouselViewHolder)?.bind(item)
            }

            is PollItem.SponsorItem -> {
                (holder as? PollSponsorViewHolder)?.bindSponsor(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // These numbers must match the viewType values passed in the PollItem constructors; any
        // other value throws.
        return when (viewType) {
            0 -> HeroPollViewHolder.create(parent)
            1 -> PollTitleViewHolder.create(parent)
            2 -> PollSuccessViewHolder.create(parent)
            3 -> PollVerticalItemViewHolder.create(parent, onPollItemSelected)
            4 -> PollCarouselViewHolder.create(parent, onPollItemSelected)
            5 -> PollSponsorViewHolder.create(parent)
            else -> throw Exception("Unknown view type")
        }
    }

    /**
     * typeName is the identity used for diffing and viewType selects the holder.
     */
    sealed class PollItem(val typeName: String, val viewType: Int) {
        class HeroItem(val hero: ContentBlock.HeroBlock, val theme: BridgePollTheme?) :
            PollItem("HERO", 0)

        class SuccessItem(
            val content: ContentBlock?,
            val message: String?,
            val theme: BridgePollTheme?,
            val link: String?,
            val linkText: String?,
            val sponsorImageUrl: String?
        ) : PollItem("SUCCESS", 2)

        class TitleItem(
            val title: String?,
            val pollState: PollStateHelper.PollState,
            val votes: Int?,
            val validFrom: LocalDateTime?,
            val validTo: LocalDateTime?,
            val resultsDate: LocalDateTime?,
            val theme: BridgePollTheme?
        ) :
            PollItem("TITLE", 1)

        /**
         * typeName is the option id, so each option counts as a distinct row while every other
         * kind shares one fixed name. totalVotes holds the whole poll's count next to optionVotes.
         */
        class OptionItem(
            val optionId: String,
            val imageUrl: String?,
            val label: String?,
            val selected: Boolean,
            val pollState: PollStateHelper.PollState,
            val uiConfig: BridgePollUiConfig?,
            val optionVotes: Int?,
            val totalVotes: Int?
        ) : PollItem(optionId, 3)

        class CarouselItem(val options: List<OptionItem>?) : PollItem("CAROUSEL", 4)

        class SponsorItem(val sponsorImageUrl: String) : PollItem("SPONSOR", 5)
    }

    companion object {
        /**
         * This single thread is created once in the companion object, so diffs from every adapter
         * instance run one at a time off the main thread.
         */
        private val DIFF_EXECUTOR = Executors.newSingleThreadExecutor()

        private val ITEM_CALLBACK = object : DiffUtil.ItemCallback<PollItem>() {
            // Old and new items with the same typeName, for example two TitleItems named "TITLE",
            // are treated as one row that updated rather than a removal plus an insertion.
            override fun areItemsTheSame(oldItem: PollItem, newItem: PollItem) =
                oldItem.typeName == newItem.typeName

            // No PollItem class overrides hashCode, so this compares identity hashes, and a newly
            // built instance for the same row normally counts as changed and is rebound.
            override fun areContentsTheSame(oldItem: PollItem, newItem: PollItem) =
                oldItem.hashCode() == newItem.hashCode()
        }
    }

}
