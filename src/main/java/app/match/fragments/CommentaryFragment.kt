/*
 * Shows the live match commentary inside a parent match fragment. onCreate takes GarreMexViewModel
 * from the parent, onCreateView inflates the layout, and onViewCreated starts observing
 * viewModel.commentary, handing each list of entries to commentaryView. The order matters: the
 * view model must exist before observation starts, and the synthetic commentaryView lookup only
 * resolves once the view has been inflated.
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
import kotlinx.android.synthetic.main.fragment_match_commentary.*

class CommentaryFragment : Fragment() {

    private lateinit var viewModel: GarreMexViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the parent fragment, so sibling match tabs get the same GarreMexViewModel
        // instance. requireNotNull throws if this fragment isn't hosted inside another fragment.
        viewModel = ViewModelProviders.of(requireNotNull(parentFragment)).get(GarreMexViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_match_commentary, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeCommentary()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeCommentary() {
        // Using viewLifecycleOwner ties this observation to the current view instance, and it is
        // registered again each time onViewCreated runs.
        viewModel.commentary.observeChanges(viewLifecycleOwner) { entries ->
            commentaryView.commentary = entries
        }
    }
}
