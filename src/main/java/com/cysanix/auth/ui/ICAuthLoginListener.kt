/*
 * Callback reporting how a login ended: cancelled with optional action data, or succeeded with a
 * token.
 */
package com.cysanix.auth.ui

import app.auth.support.CustomActionData

interface ICAuthLoginListener {

  fun onLoginCancelled(customActionData: CustomActionData? = null)
  fun onLoginSuccess(token: String)
}
