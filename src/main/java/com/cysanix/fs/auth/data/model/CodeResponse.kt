/*
 * Pairs a status string with an AuthCode in the data field.
 */
package com.cysanix.fs.auth.data.model

data class CodeResponse(val status: String, val data: AuthCode)
