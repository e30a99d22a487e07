/*
 * Shows the players of the lineup chosen in the parent fragment as a vertical list, or an empty
 * state when there are none. It reuses the parent's LineupsViewModel, fetched in onCreate, so the
 * home or away choice made there reaches this list. onViewCreated then wires the recycler to a
 * lazily built adapter and starts observing segmentedControlNav. Each emission reloads the players
 * through getPlayers.
 */
package com.cysanix.opta.football.match.lineup.main.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.common.EmptyStateView
import com.cysanix.opta.football.match.lineup.main.master.LineupsViewModel
import com.cysanix.opta.football.players.PlayersRecyclerViewAdapter

class LineupsListFragment : Fragment() {

    private lateinit var viewModel: LineupsViewModel

    /**
     * Created on first use and kept for the fragment's life, so a recreated view reattaches the
     * same adapter instance.
     */
    private val adapter: PlayersRecyclerViewAdapter by lazy { PlayersRecyclerViewAdapter() }

    private fun initRecyclerView() {
        with(requireView().findViewById<RecyclerView>(R.id.opta__recycler)) {
            layoutManager = LinearLayoutManager(context)
            visibility = View.VISIBLE
            adapter = this@LineupsListFragment.adapter
        }
    }

    private fun observeSegmentedControl() {
        // Tied to viewLifecycleOwner, so the observer stops with the view and requireView stays
        // valid inside it; the emitted value is ignored and only signals a reload.
        viewModel.segmentedControlNav.observe(viewLifecycleOwner, Observer {
            val players = viewModel.getPlayers()

            // When the list is empty the adapter keeps whatever players it last received.
            if (players.isNotEmpty()) {
                requireView().findViewById<EmptyStateView>(R.id.opta__lineups_empty_state_view)
                    .visibility = View.GONE
                adapter.players = players
            } else {
                requireView().findViewById<EmptyStateView>(R.id.opta__lineups_empty_state_view)
                    .visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.opta__recycler).visibility =
                    View.VISIBLE
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shares the view model of the parent lineups fragment
        viewModel = ViewModelProviders.of(requireNotNull(parentFragment)).get(LineupsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.opta__lineups, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        observeSegmentedControl()
    }
}
