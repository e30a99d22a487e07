/*
 * Renders the commentary list from a GarreMexViewModel that is scoped to the parent fragment.
 * onCreate obtains the view model, onCreateView inflates the layout and onViewCreated starts
 * observing. From then on, each non-null commentary list is pushed into the CommentaryView.
 */
package com.cysanix.opta.football.match.main.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cysanix.opta.football.core.models.CommentaryEntry
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.commentary.CommentaryView
import com.cysanix.opta.football.match.main.ui.master.GarreMexViewModel

class MatchCommentaryFragment : Fragment() {

  private lateinit var viewModel: GarreMexViewModel

  private fun observeCommentary() {
    // Tying the observer to viewLifecycleOwner removes it when the view is destroyed. A null list
    // is ignored, so the view keeps the last commentary it was given.
    viewModel.commentary.observe(viewLifecycleOwner, Observer<List<CommentaryEntry>> {
      if (it != null) {
        view!!.findViewById<CommentaryView>(R.id.commentaryView).commentary = it
      }
    })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Scoping the view model to the parent fragment gives sibling fragments under the same parent
    // one shared instance. parentFragment!! throws if this fragment is not nested.
    viewModel = ViewModelProviders.of(parentFragment!!).get(GarreMexViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.opta__fragment_match_commentary, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    observeCommentary()
  }

}
