package com.cysanix.ticketing.data.model

/**
 * The provider site's address, signed in with the linked account.
 */
class TicketsSSOTokenUrl(var url: String?)
