/*
 * Holds an optional map of string keys to string values.
 */
package com.cysanix.fs.auth.data.model

data class AuthErrorData(var clients: Map<String, String>? = null)
