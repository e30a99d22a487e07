/*
 * Wraps each membership in an adapter list item, and every item shares the one given click
 * callback.
 */
package app.ticketing.membership

object MembershipMapper {

	fun toMembershipItems(
		memberships: List<MembershipItem>,
		onClick: (MembershipItem) -> Unit
	): List<MembershipAdapter.ListItem.Membership> {
		return memberships.map { membership -> MembershipAdapter.ListItem.Membership(membership, onClick) }
	}

}
