/*
 * The two ways ICAuthUi.getLoginUi can present login: DIALOG or BOTTOM_SHEET.
 */
package com.cysanix.auth.ui

enum class LoginOption {

  DIALOG, BOTTOM_SHEET
}
