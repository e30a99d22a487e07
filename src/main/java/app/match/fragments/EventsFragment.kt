/*
 * Shows the match event list for the match held in the parent fragment's shared GarreMexViewModel.
 * onCreate fetches the view model, onViewCreated starts observing viewModel.match, and each
 * emitted match is passed whole to eventsView.setMatch, which does the rendering. Observation has
 * to start after inflation because eventsView is resolved from the fragment's view.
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
import kotlinx.android.synthetic.main.fragment_match_events.*

class EventsFragment : Fragment() {

    private lateinit var viewModel: GarreMexViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the parent fragment's GarreMexViewModel, shared with the other match tabs.
        // Throws when there is no parent fragment.
        viewModel = ViewModelProviders.of(requireNotNull(parentFragment)).get(GarreMexViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_match_events, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeMatch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeMatch() {
        // Every emission re-sends the full match, and this fragment keeps no state of its own
        // between updates.
        viewModel.match.observeChanges(viewLifecycleOwner) { match ->
            eventsView.setMatch(match)
        }
    }
}
