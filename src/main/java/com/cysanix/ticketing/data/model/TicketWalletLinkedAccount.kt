package com.cysanix.ticketing.data.model

/**
 * A ticket provider account linked to the club account, under the email it was verified with.
 */
class TicketWalletLinkedAccount(
    var id: Int,
    var email: String,
    var alias: String?,
    var sourceSystemUserId: String?
)
