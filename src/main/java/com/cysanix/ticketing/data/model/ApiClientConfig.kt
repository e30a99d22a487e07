/*
 * Carries a client id and three Boolean flags; only the flags override ApiClientConfigView
 * members.
 */
package com.cysanix.ticketing.data.model

import com.cysanix.ticketing.data.api.ApiClientConfigView

data class ApiClientConfig(
    val clientId: String,
    override val nfcPassEnabled: Boolean,
    override val ticketWaiverRequired: Boolean,
    override val ticketTransferEnabled: Boolean
) : ApiClientConfigView
