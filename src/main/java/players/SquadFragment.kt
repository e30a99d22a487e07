/*
 * Hosts the squad list and turns a selection in it into a navigation event. Injection supplies
 * tracker and navigator. onViewCreated then logs the Squad screen and sets up the players view
 * with the team and competition ids from string resources. It also gives that view a callback that
 * posts a PlayerState carrying the chosen item to the NavigationEventBus.
 */
package players

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import app.media.state.NavControlsState
import app.media.state.NavigationEventBus
import app.media.state.PlayerState
import app.pager.NavControlsFragment
import com.belralin.icutils.utils.toLiveData
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.tracker.core.models.Screen
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_players.*
import tracking2.TrackingHelper

class SquadFragment : NavControlsFragment() {

    @Inject
    lateinit var tracker: TrackingHelper

    @Inject
    lateinit var navigator: NavigationEventBus

    override fun initialize() {
        (activity?.application as? App)?.appComponent?.injectSquadFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_players, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tracker.trackScreen(
            Screen(
                "Squad"
            ), this
        )

        // The synthetic players view may be null, in which case nothing is set up.
        players?.let {
            it.teamId = getString(R.string.opta_team_id)
            it.competitionId = getString(R.string.opta_competition_id)
            // Inside this lambda, it is the callback's own argument, which is wrapped in
            // PlayerState and posted.
            it.callback = {
                navigator.post(
                    PlayerState(
                        it
                    )
                )
            }
        }
    }

    override fun getNavControlsState(): LiveData<NavControlsState> {
        return NavControlsState(
            toolbarTitle = getString(R.string.toolbar_squad_title)
        ).toLiveData()
    }
}
