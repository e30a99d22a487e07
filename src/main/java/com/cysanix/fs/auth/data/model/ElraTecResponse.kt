package com.cysanix.fs.auth.data.model

/**
 * The account services' envelope: the payload is in data.
 */
data class ElraTecResponse<T>(val status: String? = null, val data: T)
