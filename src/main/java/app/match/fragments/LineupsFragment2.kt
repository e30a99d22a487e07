/*
 * Hosts the match lineups by embedding a child fragment built by ICLineups.getLineups. It shares
 * GarreMexViewModel with its parent and observes viewModel.match once the view exists. On the
 * first match it commits that child into lineups_match_container. Later match updates leave the
 * child in place, so the lineups reflect the match as it was first received.
 */
package app.match.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.garremex.MatchViewModel as GarreMexViewModel
import com.belralin.icutils.utils.observeChanges
import com.cysanix.football.watford.R
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.lineup.ICLineups

class LineupsFragment2 : Fragment() {

    private lateinit var viewModel: GarreMexViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Shares the parent fragment's GarreMexViewModel. requireNotNull fails if this fragment
        // has no parent fragment.
        viewModel = ViewModelProviders.of(requireNotNull(parentFragment)).get(GarreMexViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_match_lineups, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeMatch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeMatch() {
        viewModel.match.observeChanges(viewLifecycleOwner) { match ->
            // skip if lineups already added
            if (childFragmentManager.fragments.isEmpty()) {
                addLineups(match)
            }
        }
    }

    private fun addLineups(match: Match) {
        // The check is repeated here so addLineups can be called on its own without stacking a
        // second child. A child already restored by childFragmentManager, for example after
        // recreation, also counts as present.
        if (childFragmentManager.fragments.isEmpty()) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.lineups_match_container,
                    ICLineups.getLineups(match)
                )
                .commit()
        }
    }
}
