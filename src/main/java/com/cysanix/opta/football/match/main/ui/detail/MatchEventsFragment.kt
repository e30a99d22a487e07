/*
 * Shows the score and match events from the match LiveData of a GarreMexViewModel that is scoped
 * to the parent fragment. The view model is fetched in onCreate, and the layout is inflated in
 * onCreateView. Observation starts only in onViewCreated, once the view exists, and each non-null
 * match then updates both views.
 */
package com.cysanix.opta.football.match.main.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.events.EventsView
import com.cysanix.opta.football.match.main.ui.master.GarreMexViewModel
import com.cysanix.opta.football.match.score.ScoreView

class MatchEventsFragment : Fragment() {

  private lateinit var viewModel: GarreMexViewModel

  private fun observeMatch() {
    viewModel.match.observe(viewLifecycleOwner, Observer<Match> {
      if (it != null) {
        // Both views are fed from the same Match value, so the score and the events stay in step
        // on each emission.
        view!!.findViewById<ScoreView>(R.id.scoreView).match = it
        view!!.findViewById<EventsView>(R.id.eventsView).setMatch(it)
      }
    })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Scoping the view model to the parent fragment lets sibling fragments under the same parent
    // share the match data. The call throws if this fragment has no parent fragment.
    viewModel = ViewModelProviders.of(parentFragment!!).get(GarreMexViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.opta__fragment_match_events, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    observeMatch()
  }
}
