/*
 * Optional error data plus a message; both default to null.
 */
package com.cysanix.fs.auth.data.model

data class AuthErrorResponse(var data: AuthErrorData? = null, var message: String? = null)
