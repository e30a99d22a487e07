/*
 * Hosts the auth2 AuthFragment for an AuthFlow that is passed in the intent as its ordinal and
 * turned back into the enum in onCreate. Back presses go to the fragment first when it is an
 * AuthNavigator.
 */
package com.cysanix.football.watford.ui.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.auth2.AuthFragment
import app.auth2.AuthFragment.AuthFlow
import app.auth2.AuthNavigator
import com.cysanix.football.watford.R

class AuthActivity : AppCompatActivity() {

  companion object {
    fun createIntent(
        context: Context,
        loginFlow: AuthFlow
    ) = Intent(context, AuthActivity::class.java).apply {
      putExtra("loginFlow", loginFlow.ordinal)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_auth)

    // If the extra is missing, this falls back to ordinal 0, the first AuthFlow constant.
    val loginFlow = AuthFlow.values()[intent.getIntExtra("loginFlow", 0)]

    // This runs only on first creation, because after recreation the fragment manager restores the
    // existing fragment and a replace would reset it.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .replace(R.id.authFragment, AuthFragment.newInstance(loginFlow))
          .commit()
    }
  }

  // The flow's screens take the back press first (the password recovery screens go back to sign-in).
  override fun onBackPressed() {
    if ((supportFragmentManager.findFragmentById(R.id.authFragment) as? AuthNavigator)?.onBackPressed2() != true) {
      super.onBackPressed()
    }
  }
}
