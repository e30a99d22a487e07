/*
 * Displays lineups by hosting a child fragment built from the current match. The match comes from
 * a GarreMexViewModel scoped to the parent fragment. After the view is created, each non-null
 * match emission replaces the child fragment in lineups_match_container.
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
import com.cysanix.opta.football.match.lineup.ICLineups
import com.cysanix.opta.football.match.main.ui.master.GarreMexViewModel

class MatchLineupsFragment : Fragment() {

  private lateinit var viewModel: GarreMexViewModel

  /**
   * The replace removes whatever fragment currently sits in the container, so repeated emissions
   * never stack fragments. The returned Int is the commit result, and the observer ignores it.
   */
  private fun navigateToLineups(match: Match): Int {
    return childFragmentManager
      .beginTransaction()
      .replace(R.id.lineups_match_container, ICLineups.getLineups(match))
      .commit()
  }

  private fun observeMatch() {
    viewModel.match.observe(viewLifecycleOwner, Observer<Match> {
      if (it != null) {
        navigateToLineups(it)
      }
    })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // This shares the GarreMexViewModel instance with sibling fragments under the same parent. It
    // throws if this fragment is not nested in another fragment.
    viewModel = ViewModelProviders.of(parentFragment!!).get(GarreMexViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.opta__fragment_match_lineups, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    observeMatch()
  }
}
