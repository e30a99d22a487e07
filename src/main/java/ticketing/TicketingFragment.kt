/*
 * Hosts app.ticketing.TicketingFragment inside a nav-controls container. initialize injects
 * dependencies through the App's component, and the toolbar shows a fixed ticket wallet title.
 * onViewCreated places the lazily built content fragment into fragmentContainer.
 */
package ticketing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.media.state.NavControlsState
import app.pager.NavControlsFragment
import com.belralin.icutils.utils.LiveDataUtils
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import tracking2.TrackingHelper

class TicketingFragment: NavControlsFragment() {
    /**
     * If there is no activity or its application is not an App, nothing is injected, and reading
     * viewModel then throws UninitializedPropertyAccessException.
     */
    override fun initialize() {
        (activity?.application as? App)?.appComponent?.injectTicketingFragment(this)
    }

    /**
     * The title is resolved when this is called, so the fragment must be attached to a context
     * then.
     */
    override fun getNavControlsState() = LiveDataUtils.just(
        NavControlsState(
            toolbarTitle = getString(R.string.toolbar_ticket_wallet)
        )
    )

    // Built when first shown: one the tab builds again but never shows registers nothing with Ticketing.
    val contentFragment by lazy { app.ticketing.TicketingFragment() }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_ticketing_container, container, false)

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // replace removes whatever fragmentContainer already holds before adding contentFragment,
        // so creating the view again does not stack fragments.
        childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, contentFragment).commit()
    }

    lateinit var viewModel: TrackingHelper

}
