/*
 * Single-method callback invoked on a click, receiving the SocialProvider involved.
 */
package com.cysanix.auth.ui

import app.auth.social.SocialProvider

interface ICAuthOnSocialLoginListener {

  fun onClick(provider: SocialProvider)
}
