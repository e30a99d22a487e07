/*
 * Hosts the onboarding flow and swaps fragments into R.id.startContainer in response to navigation
 * events from a shared NavigationViewModel. onCreate injects the factory, obtains the view model
 * and only then starts observing, so events drive every screen change. Back presses on an empty
 * back stack go to the view model instead of closing the activity, and FinishOnboarding resets
 * preferences before finishing.
 */
package com.cysanix.football.watford.ui.onboarding.start

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import events.EventObserver
import evderel.EvdeRelFragment
import onboarding.favouriteteam.FavouriteInternationalTeamFragment
import javax.inject.Inject
import app.navigation.NavigationViewModel
import app.navigation.NavigationViewModelFactory
import app.media.state.FinishOnboarding
import app.media.state.NavigateAppSettings
import app.media.state.NavigateNotifications
import app.media.state.ShowInitialScreen
import app.media.state.switchFragment
import welcome.WelcomeFragment

class WelcomeActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: NavigationViewModelFactory

    private lateinit var viewModel: NavigationViewModel

    private fun observeNavigation() {
        // Unmatched event values fall through every branch and are ignored; only FinishOnboarding
        // ends the activity.
        viewModel.events.observe(this, EventObserver {
            if (it == ShowInitialScreen) {
                supportFragmentManager.switchFragment(WelcomeFragment.newInstance(), R.id.startContainer, isExclusive = true)
            } else if (it == NavigateAppSettings) {
                supportFragmentManager.switchFragment(EvdeRelFragment.newInstance(true), R.id.startContainer, isExclusive = false, animate = true)
            } else if (it == NavigateNotifications) {
                supportFragmentManager.switchFragment(FavouriteInternationalTeamFragment.newInstance(true), R.id.startContainer, isExclusive = false, animate = true)
            } else if (it == FinishOnboarding) {
                viewModel.resetPreferences()
                finish()
            }
        })
    }

    override fun onBackPressed() {
        // With no fragments on the back stack, the default back behaviour is replaced by a request
        // to the view model.
        if (supportFragmentManager.backStackEntryCount == 0) {
            viewModel.navigateToDefault()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        (application as? App)?.appComponent?.injectWelcomeActivity(this)

        // Runs after injection because viewModelFactory is lateinit and must already be set here.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(NavigationViewModel::class.java)
        observeNavigation()
    }
}
