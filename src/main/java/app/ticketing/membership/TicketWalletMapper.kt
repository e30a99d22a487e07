/*
 * Splits one resource of API memberships into two views: non-season ones become MembershipItem and
 * season ones become ticket wallet events. Both public mappers keep the resource's state through
 * transformData. While the resource is loading with no data yet, they reuse the caller's current
 * list so the screen keeps its previous content; otherwise a missing list maps to null.
 */
package app.ticketing.membership

import app.core.resource.Resource
import app.core.resource.isLoading
import app.core.resource.transformData
import com.cysanix.ticketing.data.api.ApiMembershipView
import app.ticketing.model.BarcodeState
import com.cysanix.ticketing.data.model.TicketWalletEventData
import com.cysanix.ticketing.data.model.TicketWalletSingleTicketData

object TicketWalletMapper {

	// Non-season memberships become membership items
	fun mapMemberships(
		resource: Resource<List<ApiMembershipView>>,
		currentData: List<MembershipItem>?
	): Resource<List<MembershipItem>> {
		return resource.transformData { data ->
			if (resource.isLoading() && data == null) {
				currentData
			} else if (data != null) {
				// Keeps only entries whose season flag is false; the same API list passed to
				// mapEvents yields the complementary set.
				data.filter { !it.season }.map { mapToMembership(it) }
			} else {
				null
			}
		}
	}

	// Season memberships become ticket wallet events
	fun mapEvents(
		resource: Resource<List<ApiMembershipView>>,
		currentData: List<TicketWalletEventData>?
	): Resource<List<TicketWalletEventData>> {
		return resource.transformData { data ->
			if (resource.isLoading() && data == null) {
				currentData
			} else if (data != null) {
				data.filter { it.season }.map { mapToEventData(it) }
			} else {
				null
			}
		}
	}

	private fun mapToMembership(apiMembership: ApiMembershipView): MembershipItem {
		return MembershipItem(
			id = apiMembership.id,
			name = apiMembership.name,
			year = apiMembership.year,
			loyaltyPoints = apiMembership.loyaltyPoints,
			memberId = apiMembership.memberId,
			cardNumber = apiMembership.cardNumber,
			season = apiMembership.season,
			barcode = apiMembership.barcode
		)
	}

	private fun mapToEventData(apiMembership: ApiMembershipView): TicketWalletEventData {
		// A null or empty barcode gives the hidden state and any other value gives the activated
		// state; the enum name is stored as the ticket status.
		val state = if (apiMembership.barcode.isNullOrEmpty()) {
			BarcodeState.BARCODE_HIDDEN
		} else {
			BarcodeState.BARCODE_ACTIVATED
		}

		// Each season membership becomes one event with exactly one ticket. Its numOfTickets is
		// the string "1", it is never expired, and it has no start time or venue.
		return TicketWalletEventData(
			eventName = apiMembership.name.orEmpty(),
			sourceSystemEventId = apiMembership.memberId.orEmpty(),
			rawEventStart = null,
			eventStart = null,
			sourceSystemVenueName = null,
			numOfTickets = "1",
			expired = false,
			tickets = arrayOf(
				TicketWalletSingleTicketData(
					id = apiMembership.id,
					eventName = apiMembership.name,
					status = state.name,
					barcode = apiMembership.barcode,
					seatNumber = apiMembership.seatNumber,
					seatRow = apiMembership.seatRow,
					blockReference = apiMembership.blockReference,
					areaName = apiMembership.areaName,
					year = apiMembership.year,
					memberId = apiMembership.memberId,
					isSeasonTicket = true
				)
			)
		)
	}

}
