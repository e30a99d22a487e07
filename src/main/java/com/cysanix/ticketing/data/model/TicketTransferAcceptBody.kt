/*
 * Request body that wraps a single code string as its only field.
 */
package com.cysanix.ticketing.data.model

class TicketTransferAcceptBody(var code: String)
