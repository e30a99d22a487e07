/*
 * Body posted by accountLink; email and sourceSystemUserId may be null.
 */
package com.cysanix.ticketing.data.model

class TicketsAccountLinkingBody(
    var sourceSystemId: String = "",
    var email: String?=null,
    var sourceSystemUserId: String?=null
)
