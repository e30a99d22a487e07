package com.cysanix.ticketing.data.model

/**
 * One email of the wallet: pending verification (not linked) or with its linked accounts.
 */
class TicketWalletMyAccountEmail(
    val email: String,
    val isLinked: Boolean,
    val accounts: List<TicketWalletLinkedAccount>
)
