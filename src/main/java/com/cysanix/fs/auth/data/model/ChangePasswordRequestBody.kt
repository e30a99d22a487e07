/*
 * Request body with the old password and the replacement password.
 */
package com.cysanix.fs.auth.data.model

class ChangePasswordRequestBody(var oldPassword: String, var newPassword: String)
