package com.cysanix.ticketing.data.model

/**
 * A ticket provider account found for an email that can be linked to the club account.
 */
class TicketsAccountAvailableLink(var sourceSystemUserId: String?)
