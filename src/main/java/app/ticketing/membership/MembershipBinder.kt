/*
 * Fills the shared match card layout from either a season ticket wallet event or a membership
 * item, reusing its title, date, badge and home/away name fields for membership data. Both paths
 * set a click listener, show a season range built from the year, and put an id label and the
 * member id in the name fields.
 */
package app.ticketing.membership

import androidx.core.view.isVisible
import app.databinding.MatchCardBinding as TicketingItemMembershipBinding
import com.cysanix.ticketing.data.model.TicketWalletEventData
import ticketing2.AppResources

object MembershipBinder {

	fun bindEvent(
		binding: TicketingItemMembershipBinding,
		item: TicketWalletEventData,
		onClick: (TicketWalletEventData) -> Unit
	) {
		binding.root.setOnClickListener { onClick(item) }
		val firstEventSummary = item.tickets.firstOrNull()

		binding.titleText.text = firstEventSummary?.eventName
		val year = firstEventSummary?.year
		// The format receives the year and the following year; when there is no first ticket or no
		// year, the date text is set to null.
		val seasonName = if (year != null) {
			binding.root.context.getString(
				AppResources.SEASON_YEARS_FORMAT,
				year,
				year + 1,
			)
		} else {
			null
		}
		binding.dateText.text = seasonName
		binding.badgeGroup.isVisible = false
		binding.eventGroup.isVisible = firstEventSummary?.memberId != null
		binding.homeNameText.text = binding.root.context.getString(AppResources.SEASON_TICKET_ID_LABEL)
		binding.awayNameText.text = firstEventSummary?.memberId
	}

	fun bindMembership(
		binding: TicketingItemMembershipBinding,
		item: MembershipItem,
		onClick: (MembershipItem) -> Unit
	) {
		binding.root.setOnClickListener { onClick(item) }
		binding.titleText.text = item.name
		val seasonName = if (item.year != null) {
			binding.root.context.getString(
				AppResources.SEASON_YEARS_FORMAT,
				item.year,
				item.year + 1,
			)
		} else {
			null
		}
		binding.dateText.text = seasonName
		val hasLoyaltyPoints = item.loyaltyPoints != null
		binding.badgeGroup.isVisible = hasLoyaltyPoints
		// This is formatted even when loyaltyPoints is null, because the badge group is hidden
		// then.
		binding.scoreText.text = binding.root.context.getString(
			AppResources.LOYALTY_POINTS_FORMAT,
			item.loyaltyPoints
		)
		// The member id is only shown when there are no loyalty points to show
		binding.eventGroup.isVisible = item.memberId != null && !hasLoyaltyPoints
		binding.homeNameText.text = binding.root.context.getString(AppResources.MEMBERSHIP_ID_LABEL)
		binding.awayNameText.text = item.memberId
	}

}
