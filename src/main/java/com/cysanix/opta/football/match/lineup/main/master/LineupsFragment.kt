/*
 * Hosts the match lineups screen: home and away buttons, an optional list/formation toggle, an
 * empty state and a container for one child fragment. It creates the LineupsViewModel with a
 * factory from ICLineups.Injection, and child fragments such as LineupsListFragment fetch that
 * same instance through their parentFragment. Button clicks and toggle changes go to the view
 * model, which emits on segmentedControlNav, toggleChecked and players. Observers here restyle the
 * buttons, post a screen-view event, swap the child fragment or switch between the empty and
 * normal state. The tracking posts read the lateinit match set by observeMatch, so a team
 * selection handled before matchLiveData has emitted would throw.
 */
package com.cysanix.opta.football.match.lineup.main.master

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ToggleButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import com.belralin.icutils.utils.observeValue
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.ICMatch
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.applyOverrideStyleIfApplicable
import com.cysanix.opta.football.match.common.EmptyStateView
import com.cysanix.opta.football.match.lineup.ICLineups
import com.cysanix.opta.football.match.lineup.main.detail.LineupsFormationFragment
import com.cysanix.opta.football.match.lineup.main.detail.LineupsListFragment
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.tracker.core.models.BroadcastScreenView
import com.cysanix.tracker.core.models.Screen
import androidx.core.content.ContextCompat

class LineupsFragment : Fragment() {

    companion object {
        fun newInstance(): LineupsFragment = LineupsFragment()
    }

    /**
     * Built in onCreate, before the view exists, so it is ready when onViewCreated registers its
     * observers.
     */
    private lateinit var viewModel: LineupsViewModel

    /**
     * Set only by observeMatch and read by onHomeSelected and onAwaySelected for the tracked
     * screen's id.
     */
    private lateinit var match: Match

    private val trackingBroadcaster = ICMatch.Injection.provideTrackingBroadcaster()

    private fun initViewModel() {
        // Scoped to this fragment, so the instance survives configuration changes. Children call
        // get without a factory and receive this existing instance.
        viewModel = ViewModelProviders.of(this, ICLineups.Injection.provideLineupsViewModelFactory())
            .get(LineupsViewModel::class.java)
    }

    private fun initToggles() {
        // The boolean passed to getTeamName and getTeamId selects home when true and away when
        // false, matching which button is filled.
        requireView().findViewById<MaterialButton>(R.id.opta__lineup_home_button)?.run {
            text = viewModel.getTeamName(true)
            applyOverrideStyleIfApplicable(viewModel.getTeamId(true))
        }
        requireView().findViewById<MaterialButton>(R.id.opta__lineup_away_button)?.run {
            text = viewModel.getTeamName(false)
            applyOverrideStyleIfApplicable(viewModel.getTeamId(false))
        }
        requireView().findViewById<ToggleButton>(R.id.opta__view_toggle)?.run {
            visibility = if (resources.getBoolean(R.bool.ic_opta_match_lineups_show_toggle_button))
                View.VISIBLE else View.GONE // Shown only when enabled by the bool resource.
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.opta__fragment_lineups, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are configured and listeners attached first, then the observers, whose callbacks
        // update these same views.
        initToggles()
        handleActions()

        observeMatch()
        observeSegmentedControl()
        observeToggle()
        observePlayers()
    }

    private fun handleActions() {
        requireView().findViewById<MaterialButton>(R.id.opta__lineup_home_button)?.setOnClickListener {
            viewModel.onHomeClicked()
        }

        requireView().findViewById<MaterialButton>(R.id.opta__lineup_away_button)?.setOnClickListener {
            viewModel.onAwayClicked()
        }

        // Every check change is forwarded, and toggleChecked hands it back as a one-shot value
        // read with getContentIfNotHandled.
        requireView().findViewById<ToggleButton>(R.id.opta__view_toggle)
            ?.setOnCheckedChangeListener { buttonView, isChecked ->
                viewModel.onToggleChecked(isChecked)
            }
    }

    private fun observeMatch() {
        viewModel.matchLiveData.observeValue(viewLifecycleOwner) {
            match = it
        }
    }

    private fun observePlayers() {
        viewModel.players.observe(viewLifecycleOwner, Observer {
            // Null and empty lists both show the empty state. For example, a team with no players
            // listed hides the child container entirely.
            if (it.isNullOrEmpty()) {
                setEmptyState()
            } else {
                setNormalState()
            }
        })
    }

    /**
     * Hides the whole child container, so neither the list nor the formation child is visible,
     * whatever its own state.
     */
    private fun setEmptyState() {
        requireView().findViewById<EmptyStateView>(R.id.lineups_empty_state_view)?.visibility =
            View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.opta__lineups_fragment_container)?.visibility =
            View.GONE
    }

    private fun setNormalState() {
        requireView().findViewById<EmptyStateView>(R.id.lineups_empty_state_view)?.visibility =
            View.GONE
        requireView().findViewById<FrameLayout>(R.id.opta__lineups_fragment_container)?.visibility =
            View.VISIBLE
    }

    private fun observeSegmentedControl() {
        viewModel.segmentedControlNav.observe(viewLifecycleOwner, Observer {
            // Any other value, including null, leaves the buttons and tracking untouched.
            if (it == SegmentedControlNav.HOME) onHomeSelected()
            else if (it == SegmentedControlNav.AWAY) onAwaySelected()
        })
    }

    private fun observeToggle() {
        viewModel.toggleChecked.observe(viewLifecycleOwner, Observer {
            it?.getContentIfNotHandled()?.let { checked ->
                // An already handled event is skipped; anything but true shows the formation.
                if (checked == true) navigateToList()
                else navigateToFormation()
            }
        })
    }

    /**
     * Styles away as selected and home as unselected, then reports the away lineup screen view;
     * onHomeSelected mirrors this with the colours swapped.
     */
    private fun onAwaySelected() {
        requireView().findViewById<MaterialButton>(R.id.opta__lineup_home_button)?.run {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.ic_opta_match_lineups_text_unselected_color
                )
            )
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.ic_opta_match_lineups_toggle_unselected_color
                )
            )
        }

        requireView().findViewById<MaterialButton>(R.id.opta__lineup_away_button)?.run {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.ic_opta_match_lineups_toggle_text_selected_color
                )
            )
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.ic_opta_match_lineups_toggle_selected_color
                )
            )
        }

        // Each selection posts a fresh screen view, so switching teams back and forth records one
        // event per emission.
        trackingBroadcaster.post(
            BroadcastScreenView(
                Screen(
                    "Match - Lineup",
                    match.id,
                    "away"
                )
            )
        )
    }

    private fun onHomeSelected() {
        requireView().findViewById<MaterialButton>(R.id.opta__lineup_home_button)?.run {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.ic_opta_match_lineups_toggle_text_selected_color
                )
            )
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.ic_opta_match_lineups_toggle_selected_color
                )
            )
        }

        requireView().findViewById<MaterialButton>(R.id.opta__lineup_away_button)?.run {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.ic_opta_match_lineups_text_unselected_color
                )
            )
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.ic_opta_match_lineups_toggle_unselected_color
                )
            )
        }

        trackingBroadcaster.post(
            BroadcastScreenView(
                Screen(
                    "Match - Lineup",
                    match.id,
                    "home"
                )
            )
        )
    }

    private fun navigateToFormation() {
        // replace drops whatever child sits in the container, so only one of list or formation
        // exists at a time, and each call creates a new fragment instance.
        childFragmentManager.beginTransaction().replace(
            R.id.opta__lineups_fragment_container,
            LineupsFormationFragment()
        )
            .commit()
    }

    /**
     * The list child shares this fragment's view model, so it reloads from the same
     * segmentedControlNav that drives the buttons here.
     */
    private fun navigateToList() {
        childFragmentManager.beginTransaction().replace(
            R.id.opta__lineups_fragment_container,
            LineupsListFragment()
        ).commit()
    }
}
