package com.cysanix.ticketing.data.api

/**
 * The client's ticketing feature flags as the app reads them.
 */
interface ApiClientConfigView {
    val nfcPassEnabled: Boolean
    val ticketWaiverRequired: Boolean
    val ticketTransferEnabled: Boolean
}
