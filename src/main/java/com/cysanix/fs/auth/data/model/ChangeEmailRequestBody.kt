package com.cysanix.fs.auth.data.model

/**
 * The new address, confirmed with the account's password.
 */
class ChangeEmailRequestBody(var newEmail: String, var password: String)
