/*
 * Holds a single URL string for an NFC pass.
 */
package com.cysanix.ticketing.data.model

data class ApiNFCPass(
    val url: String
)
