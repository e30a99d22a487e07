package com.cysanix.ticketing.data.model

/**
 * The code that hands a ticket on to whoever redeems it.
 */
class TicketTransferCodeResponse(var code: String?)
