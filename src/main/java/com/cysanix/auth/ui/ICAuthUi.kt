/*
 * Singleton that sets up social sign-in clients and builds login screens. init must run first: it
 * stores the Application, which is later used to read the Google client id string. It then creates
 * the Google API client and the Facebook managers only when AuthManager.defaultSocialProviders
 * lists those providers; otherwise those fields stay null. getLoginUi dispatches on a LoginOption
 * to getDialog, which shows a LoginFragment directly, or to getBottomSheet, which returns a new
 * LoginSheet for the caller to display. Default arguments are read from AuthManager and from the
 * mutable fields here at each call.
 */
package com.cysanix.auth.ui

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.auth.AuthManager
import app.auth.login.LoginFragment
import app.auth.social.SocialProvider
import auth.ui.AuthWelcomeSheet
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.cysanix.auth.providers.ICAuthProvider
import login.LoginSheet

object ICAuthUi {

  private lateinit var app: Application

  /**
   * Used as the default listener by getBottomSheet, getDialog and getLoginUi, so assigning it
   * later affects every call that omits a listener.
   */
  var defaultLoginListener: ICAuthLoginListener? = null

  var googleApiClient: GoogleApiClient? = null

  var facebookLoginManager: LoginManager? = null
  var facebookCallbackManager: CallbackManager? = null

  var defaultLoginOption = LoginOption.DIALOG

  private fun initGoogleApiClient() {
    val googleAuthOptions: GoogleSignInOptions =
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestProfile()
            .requestIdToken(app.getString(R.string.default_web_client_ident))
            .requestId()
            .build()
    googleApiClient = GoogleApiClient.Builder(app).addConnectionCallbacks(
        object : GoogleApiClient.ConnectionCallbacks {
          override fun onConnectionSuspended(i: Int) {
          }

          override fun onConnected(bundle: Bundle?) {
            googleApiClient?.let {
              if (it.isConnected()) {
                it.connect()
              }
            }
          }
        }
    ).addApi(Auth.GOOGLE_SIGN_IN_API, googleAuthOptions).build()
    googleApiClient?.connect()
  }

  private fun initFacebook(isDebug: Boolean) {

    facebookLoginManager = LoginManager.getInstance()
    facebookCallbackManager = CallbackManager.Factory.create()

    FacebookSdk.setIsDebugEnabled(isDebug)
  }

  fun getBottomSheet(
    provider: ICAuthProvider = AuthManager.defaultProvider,
    listener: ICAuthLoginListener? = defaultLoginListener
  ): LoginSheet {

    val loginSheet = LoginSheet.newInstance(provider)
    loginSheet.listener = listener

    return loginSheet
  }

  fun getDialog(
    activity: FragmentActivity,
    provider: ICAuthProvider = AuthManager.defaultProvider,
    socialProviders: List<SocialProvider> = AuthManager.defaultSocialProviders,
    listener: ICAuthLoginListener? = defaultLoginListener
  ) {
    LoginFragment.show(activity, provider, socialProviders, listener)
  }

  /**
   * The when expression returns Unit from the DIALOG branch and a LoginSheet from the BOTTOM_SHEET
   * branch, so its inferred type is Any and callers must cast it to reach the sheet. Provider and
   * social providers always use their defaults here.
   */
  fun getLoginUi(
    activity: FragmentActivity,
    loginOption: LoginOption = defaultLoginOption,
    listener: ICAuthLoginListener? = defaultLoginListener
  ) =
      when (loginOption) {
        LoginOption.DIALOG -> getDialog(activity, listener = listener)
        LoginOption.BOTTOM_SHEET -> getBottomSheet(listener = listener)
      }

  fun getWelcomeBackSheet(): AuthWelcomeSheet {

    return AuthWelcomeSheet()
  }

  fun init(app: Application, isDebug: Boolean = false) {
    this.app = app
    if (AuthManager.defaultSocialProviders.contains(SocialProvider.GOOGLE)) {
      initGoogleApiClient()
    }
    if (AuthManager.defaultSocialProviders.contains(SocialProvider.FACEBOOK)) {
      initFacebook(isDebug)
    }
  }
}
