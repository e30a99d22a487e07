package com.cysanix.ticketing.data.model

/**
 * Payload of a redeemed transfer code: the ticket that now belongs to the caller.
 */
class TicketsRedeemResponse(var ticketId: String?)
