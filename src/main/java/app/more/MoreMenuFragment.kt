/*
 * Builds the "More Menu" screen: it inflates the layout, records a screen view, then binds each
 * menu item's click to the view model, which posts a navigation event. Dependencies are injected
 * in initialize and the view model is fetched in setUpListeners; both must have run before
 * onViewCreated, since tracking and click binding read tracker and viewModel.
 */
package app.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.media.state.NavigateAbout as EventE
import app.media.state.EmptyState as EventG
import app.media.state.NavigateMap as EventK
import app.media.state.NavigateSettings as EventR
import app.media.state.NavigateTable as EventV
import app.media.state.NavigateHelp as EventW
import app.media.state.NavigateSquad as EventZ
import app.pager.NavControlsFragment
import app.views.ViewIds
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.football.watford.ui.more.MoreMenuItem
import com.cysanix.tracker.core.models.Screen
import tracking2.TrackingHelper

class MoreMenuFragment : NavControlsFragment() {

    /**
     * Set by injectMoreMenuFragment; reading either lateinit field before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: MoreMenuViewModelFactory
    lateinit var tracker: TrackingHelper

    private lateinit var viewModel: MoreViewModel

    private fun handleActions() {
        // requireView throws when the fragment has no view, so handleActions is only valid after
        // onCreateView has returned one.
        requireView().findViewById<MoreMenuItem>(ViewIds.itemZ).onItemClicked = {
            viewModel.handleEvent(EventZ)
        }
        requireView().findViewById<MoreMenuItem>(ViewIds.itemV).onItemClicked = {
            viewModel.handleEvent(EventV)
        }
        requireView().findViewById<MoreMenuItem>(ViewIds.itemG).onItemClicked = {
            viewModel.handleEvent(EventG)
        }
        // Unlike the other items, this one posts no fixed event; it asks the view model to build
        // one from travel data.
        requireView().findViewById<MoreMenuItem>(ViewIds.travelItem).onItemClicked = {
            viewModel.openTravelMenu()
        }
        requireView().findViewById<MoreMenuItem>(ViewIds.itemK).onItemClicked = {
            viewModel.handleEvent(EventK)
        }
        requireView().findViewById<MoreMenuItem>(ViewIds.itemR).onItemClicked = {
            viewModel.handleEvent(EventR)
        }
        requireView().findViewById<MoreMenuItem>(ViewIds.itemE).onItemClicked = {
            viewModel.handleEvent(EventE)
        }
        requireView().findViewById<MoreMenuItem>(ViewIds.itemW).onItemClicked = {
            viewModel.handleEvent(EventW)
        }
    }

    /**
     * The safe calls skip injection when there is no activity or its application is not App,
     * leaving the lateinit fields unset.
     */
    override fun initialize() {
        (activity?.application as? App)?.appComponent?.injectMoreMenuFragment(this)
    }

    override fun setUpListeners() {
        // Scoped to this fragment, so the same MoreViewModel comes back after a configuration
        // change; the factory is used only when none exists yet.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MoreViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tracking runs before the click handlers are bound.
        tracker.trackScreen(Screen("More Menu"), this)

        handleActions()
    }
}
