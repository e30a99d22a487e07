/*
 * Client entry from getClients; both feature flags default to false.
 */
package com.cysanix.ticketing.data.model

class TicketsClient(
    var clientId: String,
    var sourceSystem: String,
    var ticketActivationEnabled: Boolean = false,
    var ticketTransferEnabled: Boolean = false
)
