/*
 * Shows both teams' formations on a pitch view and the selected side's substitutes in a
 * three-column grid. The LineupsViewModel is shared with the parent fragment, so the parent's
 * segmented control drives both views. Each change of segmentedControlNav tells the pitch whether
 * to show the home or the away formation, and replaces the adapter's list with getSubs().
 * onViewCreated registers the observer before setting up the pitch and the list. LiveData only
 * delivers values once the view lifecycle has started, and by then both views are ready.
 */
package com.cysanix.opta.football.match.lineup.main.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.lineup.main.custom.pitch.LineupsPitchView
import com.cysanix.opta.football.match.lineup.main.master.LineupsViewModel
import com.cysanix.opta.football.match.lineup.main.master.SegmentedControlNav

class LineupsFormationFragment : Fragment() {

    private lateinit var viewModel: LineupsViewModel
    private val adapter by lazy {
        LineupsFormationSubsAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the parent fragment so both fragments share the same LineupsViewModel;
        // requireNotNull throws if this fragment has no parent.
        viewModel = ViewModelProviders.of(
            requireNotNull(parentFragment)
        ).get(LineupsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.opta__fragment_lineups_formation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeToggleSelection()
        initPitchView()
        initRecyclerView()
    }

    private fun initPitchView() {
        requireView().findViewById<LineupsPitchView>(R.id.opta__pitch_view).setup(
            homeTeamLineup = viewModel.getFormation(isHome = true),
            homeStarters = viewModel.getPlayers(isHomeTeam = true, isSub = true),
            awayTeamLineup = viewModel.getFormation(isHome = false),
            awayStarters = viewModel.getPlayers(isHomeTeam = false, isSub = true)
        )
    }

    private fun initRecyclerView() {
        with(requireView().findViewById<RecyclerView>(R.id.opta__lineups_formation_rv)) {
            this.adapter = this@LineupsFormationFragment.adapter

            this.layoutManager = GridLayoutManager(this.context, 3)
            this.isNestedScrollingEnabled = false
        }
    }

    private fun observeToggleSelection() {
        viewModel.segmentedControlNav.observe(
            viewLifecycleOwner,
            Observer<SegmentedControlNav> {
                // Reads the current value from the view model rather than the observer's argument.
                // Any value other than HOME passes false.
                requireView().findViewById<LineupsPitchView>(R.id.opta__pitch_view)
                    .updateFormation(viewModel.segmentedControlNav.value == SegmentedControlNav.HOME)

                // Each change replaces the whole list, and the adapter's setter then redraws every
                // row.
                adapter.substitutions = viewModel.getSubs()
            }
        )
    }
}
