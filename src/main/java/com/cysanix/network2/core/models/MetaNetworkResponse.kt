/*
 * Holds a response payload with its status string and typed metadata.
 */
package com.cysanix.network2.core.models

data class MetaNetworkResponse<T, U>(val data: T, val status: String, val metadata: U)
