/*
 * Hosts AuthFragment in one activity and serves as its AuthNavigation callback target. onCreate
 * sets the layout and toolbar, hides the toolbar block when a boolean resource says so, and
 * attaches a fragment only when the container has none. Sign-up and sign-in callbacks only change
 * the toolbar title. Back presses go to the fragment first.
 */
package com.cysanix.ticketing.ui.auth

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.auth2.AuthFragment
import app.auth2.AuthNavigator as AuthNavigation
import ticketing2.AppResources
import ticketing2.Bools
import ticketing2.Ids
import ticketing2.Layouts

class TicketingAuthActivity: AppCompatActivity(), AuthNavigation {

    companion object {
    }

    /**
     * Set in onCreate, either from the restored container or newly created. Reading it earlier
     * throws, because it is lateinit.
     */
    private lateinit var authFragment: AuthFragment

    override fun showSignUp() {
        findViewById<TextView>(Ids.ic_ticketing_toolbar_title).text = getString(AppResources.ticketing_sign_up_title)
    }

    /**
     * The email is ignored, and only the title changes.
     */
    override fun showSignInScreen(email: String?) {
        findViewById<TextView>(Ids.ic_ticketing_toolbar_title).text = getString(AppResources.ticketing_sign_in_title)
    }

    /**
     * This callback is empty, as are showEmailConfirmation, showWelcome and showPasswordRecovery,
     * so those steps leave the current title in place.
     */
    override fun showProfileCompletion() {
    }

    override fun showEmailConfirmation(email: String) {
    }

    override fun onBackPressed() {
        // The system back action runs only when the fragment reports that it did not handle the
        // press.
        if(!(authFragment as AuthNavigation).onBackPressed2()){
            super.onBackPressed()
        }
    }

    /**
     * The activity itself never consumes back.
     */
    override fun onBackPressed2(): Boolean {
        return false
    }

    override fun showWelcome() {
    }

    override fun showPasswordRecovery() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.activity_ticketing_auth)
        setSupportActionBar(findViewById<Toolbar>(Ids.ic_ticketing_toolbar))

        // When the layout is hidden, the title text below is still set.
        findViewById<View>(Ids.toolbar_layout).visibility = if (resources.getBoolean(Bools.ticketing_show_toolbar)) View.VISIBLE else View.GONE

        findViewById<TextView>(Ids.ic_ticketing_toolbar_title).text = getString(AppResources.ticketing_sign_in_title)
        // authFlow is lazy, so the intent extra is first read here. A recreated activity keeps the
        // restored fragment and the user's progress in it.
        authFragment = supportFragmentManager.findFragmentById(Ids.ic_ticketing_fragment_container) as? AuthFragment
            ?: AuthFragment.newInstance(authFlow).also {
                supportFragmentManager.beginTransaction()
                    .replace(Ids.ic_ticketing_fragment_container, it)
                    .commit()
            }
    }

    /**
     * The AuthFlow extra is read once, on first access. A missing extra falls back to
     * SIGN_IN_SHORT, and the cast throws if the extra holds another type.
     */
    private val authFlow: AuthFragment.AuthFlow by lazy {
        if (intent.hasExtra("AuthFlow")) {
            intent.getSerializableExtra("AuthFlow") as AuthFragment.AuthFlow
        } else {
            AuthFragment.AuthFlow.SIGN_IN_SHORT
        }
    }
}
