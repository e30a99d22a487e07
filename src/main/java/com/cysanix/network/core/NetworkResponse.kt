/*
 * Pairs a response payload with its status string.
 */
package com.cysanix.network.core

data class NetworkResponse<T>(val data: T, val status: String)
