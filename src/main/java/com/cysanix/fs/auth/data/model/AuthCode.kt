/*
 * Wraps a single code string returned inside CodeResponse.
 */
package com.cysanix.fs.auth.data.model

data class AuthCode(val code: String)
