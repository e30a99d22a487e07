/*
 * Shows membership rows in a RecyclerView and diffs each new list on its own single background
 * thread. Each ListItem carries its own view type and stable id. The adapter creates a holder for
 * that type and hands binding to MembershipBinder, passing along the click callback stored in the
 * item.
 */
package app.ticketing.membership

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MatchCardBinding as TicketingItemMembershipBinding
import java.util.concurrent.Executors

class MembershipAdapter : ListAdapter<MembershipAdapter.ListItem, RecyclerView.ViewHolder>(differConfig) {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MembershipViewHolder {
		return when (viewType) {
			MEMBERSHIP_ROW -> MembershipViewHolder.create(parent)
			else -> throw UnsupportedOperationException("Unknown viewType: $viewType")
		}
	}

	override fun getItemViewType(position: Int): Int {
		return getItem(position).viewType
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// This when is used as a value, so adding a ListItem subtype needs a branch here;
		// onCreateViewHolder also needs a case for its view type, since it throws on unknown
		// types.
		return when (val item = getItem(position)) {
			is ListItem.Membership -> {
				(holder as MembershipViewHolder).bind(item.item, item.onClick)
			}
		}
	}

	sealed class ListItem(
		val stableId: String,
		val viewType: Int,
	) {

		data class Membership(
			val item: MembershipItem,
			val onClick: (MembershipItem) -> Unit,
		) : ListItem(
			stableId = item.id,
			viewType = MEMBERSHIP_ROW
		)

	}

	class MembershipViewHolder private constructor(
		private val binding: TicketingItemMembershipBinding,
	) : RecyclerView.ViewHolder(binding.root) {

		fun bind(item: MembershipItem, onClick: (MembershipItem) -> Unit) {
			MembershipBinder.bindMembership(binding, item, onClick)
		}

		companion object {
			fun create(parent: ViewGroup): MembershipViewHolder {
				val binding = TicketingItemMembershipBinding.inflate(
					LayoutInflater.from(parent.context),
					parent,
					false
				)
				return MembershipViewHolder(binding)
			}
		}
	}

	companion object {
		private val itemCallback = object : DiffUtil.ItemCallback<ListItem>() {
			override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
				// Items match by stableId, which is the membership id, so a row keeps its identity
				// across list updates.
				return oldItem.stableId == newItem.stableId
			}

			override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
				// Contents match when the hashCodes match; for Membership that hash covers both
				// the MembershipItem and the onClick lambda.
				return oldItem.hashCode() == newItem.hashCode()
			}

		}

		private val differConfig = AsyncDifferConfig.Builder(itemCallback)
			.setBackgroundThreadExecutor(Executors.newSingleThreadExecutor())
			.build()

		private const val MEMBERSHIP_ROW = 0
	}
}
