package com.cysanix.fs.auth.data.model

/**
 * The address the password reset email goes to.
 */
data class ForgotPasswordRequestBody(val email: String)
