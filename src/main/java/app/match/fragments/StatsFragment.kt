/*
 * Shows match statistics for the match in the parent fragment's GarreMexViewModel, forwarding
 * every match emission to statsView.setMatch once the view has been inflated.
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
import kotlinx.android.synthetic.main.fragment_match_stats.*

class StatsFragment : Fragment() {

    private lateinit var viewModel: GarreMexViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Taken from the parent fragment so all match tabs share one instance; requireNotNull
        // throws if this fragment has no parent fragment.
        viewModel = ViewModelProviders.of(requireNotNull(parentFragment)).get(GarreMexViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_match_stats, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeMatch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeMatch() {
        // Observed against viewLifecycleOwner because statsView exists only while the fragment's
        // view does.
        viewModel.match.observeChanges(viewLifecycleOwner) { match ->
            statsView.setMatch(match)
        }
    }
}
