/*
 * Shows the About screen: a heading with the app version and four links that open web pages. Taps
 * go to AboutViewModel, which records the chosen AboutLink in navigationEvent and logs it through
 * the tracker. This fragment observes navigationEvent and opens the matching URL. Injection must
 * happen before setUpListeners builds the view model from the factory, and both must run before
 * onViewCreated reads viewModel.
 */
package app.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import app.media.state.NavControlsState
import app.pager.NavControlsFragment
import com.belralin.icutils.utils.UrlOpener
import com.belralin.icutils.utils.asLiveData
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.football.watford.ui.about.AboutLink
import com.cysanix.tracker.core.models.Screen
import kotlinx.android.synthetic.main.fragment_about.*
import tracking2.TrackingHelper

class AboutFragment : NavControlsFragment() {

    lateinit var tracker: TrackingHelper
    lateinit var viewModelFactory: AboutViewModelFactory
    private lateinit var viewModel: AboutViewModel

    /**
     * Fills tracker and viewModelFactory from the app component. If the application is not App,
     * nothing is injected and later reads of those lateinit fields throw
     * UninitializedPropertyAccessException.
     */
    override fun initialize() {
        (activity?.application as? App)?.appComponent?.injectAboutFragment(this)
    }

    override fun setUpListeners() {
        // ViewModelProviders scopes the view model to this fragment, so a recreated view gets the
        // same instance along with its last navigationEvent value.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(AboutViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker.trackScreen(Screen("About"), this)
        setupClickListeners()
        observeHeading()
        observeNavigationEvents()
    }

    /**
     * Supplies a fixed toolbar title, wrapped as LiveData.
     */
    override fun getNavControlsState(): LiveData<NavControlsState> {
        val state = NavControlsState(toolbarTitle = getString(R.string.toolbar_about_title))
        return state.asLiveData()
    }

    /**
     * Each button passes its URL only for tracking. The observer below reads the same string
     * resource again when it opens the page.
     */
    private fun setupClickListeners() {
        aboutTermsAndConditions.onButtonClicked = {
            viewModel.openTermsConditions(getString(R.string.link_terms_conditions))
        }

        aboutPrivacyPolicy.onButtonClicked = {
            viewModel.openPrivacyPolicy(getString(R.string.link_privacy_policy))
        }

        aboutLicenceAgreements.onButtonClicked = {
            viewModel.openLicenceAgreements(getString(R.string.link_licence_agreements))
        }

        aboutDeveloperLink.setOnClickListener {
            viewModel.openDeveloperWebsite(getString(R.string.about_developer_website))
        }
    }

    private fun observeHeading() {
        viewModel.version.observe(requireNotNull(viewLifecycleOwner)) { version ->
            aboutHeader.setHeading(version.orEmpty())
        }
    }

    private fun observeNavigationEvents() {
        // A value already held when the view subscribes was handled by an earlier view.
        val handled = viewModel.navigationEvent.value
        // Example: after the privacy policy is opened, navigationEvent still holds PRIVACY_POLICY.
        // A new view's observer receives that value at once and skips it instead of reopening the
        // page.
        var firstDelivery = handled != null
        viewModel.navigationEvent.observe(requireNotNull(viewLifecycleOwner)) {
            if (firstDelivery) {
                firstDelivery = false
                if (it == handled) return@observe
            }
            when (it) {
                AboutLink.TERMS_CONDITIONS -> UrlOpener.openUrl(requireContext(), getString(R.string.link_terms_conditions))
                AboutLink.PRIVACY_POLICY -> UrlOpener.openUrl(requireContext(), getString(R.string.link_privacy_policy))
                AboutLink.LICENCE_AGREEMENTS -> UrlOpener.openUrl(requireContext(), getString(R.string.link_licence_agreements))
                AboutLink.DEVELOPER_WEBSITE -> UrlOpener.openUrl(requireContext(), getString(R.string.about_developer_website))
            }
        }
    }
}
