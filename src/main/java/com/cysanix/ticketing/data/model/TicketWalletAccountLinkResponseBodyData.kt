/*
 * Mutable holder pairing an email string with a code string.
 */
package com.cysanix.ticketing.data.model

class TicketWalletAccountLinkResponseBodyData(var email: String, var code: String)
