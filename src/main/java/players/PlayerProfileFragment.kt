/*
 * Shows one player's profile: the player passed to newInstance fills a profile view, and an
 * article fetched for that player is drawn below it as blocks. The Player travels as a parcelable
 * argument under PLAYER_EXTRA and is read back in onViewCreated. There it is tracked as a screen
 * view and handed to the view model, whose two LiveData streams the fragment then observes.
 * initialize injects tracker and viewModelFactory, and setUpListeners must run after it and before
 * onViewCreated, because the lateinit viewModel is built from that factory.
 */
package players

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import app.media.state.NavControlsState
import app.pager.NavControlsFragment
import bridge.blocks.BlockRenderers
import com.belralin.icutils.utils.observe
import com.belralin.icutils.utils.toLiveData
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.opta.football.core.models.Player
import com.cysanix.tracker.core.models.Screen
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_player_profile.*
import tracking2.TrackingHelper

class PlayerProfileFragment : NavControlsFragment() {

    @Inject
    lateinit var tracker: TrackingHelper

    /**
     * Scoped to this fragment through ViewModelProviders, so the same instance is returned while
     * the fragment lives, including across configuration changes.
     */
    private lateinit var viewModel: PlayerProfileViewModel

    @Inject
    lateinit var viewModelFactory: PlayerProfileViewModelFactory

    companion object {
        fun newInstance(player: Player): PlayerProfileFragment {
            val fragment = PlayerProfileFragment()
            val bundle = Bundle()
            bundle.putParcelable(
                "PLAYER_EXTRA", player)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun initialize() {
        (requireActivity().application as App).appComponent.injectPlayerProfileFragment(this)
    }

    override fun setUpListeners() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PlayerProfileViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_player_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null if the fragment was created without newInstance; the screen is still tracked, and
        // loadPlayer then does nothing.
        val player = arguments?.getParcelable<Player>("PLAYER_EXTRA")

        tracker.trackScreen(Screen(
            "Player",
            player?.id,
            "${player?.firstName} ${player?.lastName}"
        ), this)

        // Loading before observing is fine, because LiveData hands its latest value to an observer
        // once that observer becomes active.
        viewModel.loadPlayer(player)
        observePlayer()
        observeArticle()
    }

    private fun observeArticle() {
        // Tied to viewLifecycleOwner, so these observers are dropped with the view and added again
        // when the view is recreated.
        observe(viewModel.getArticles(), viewLifecycleOwner) {
            // Cleared first so that a new article replaces the previous blocks instead of adding
            // to them. Hero blocks are left out.
            bioContainer.removeAllViews()
            it.blocks.filter { block -> !block.isHero }.forEach { block ->
                // A renderer may produce no view for a block
                BlockRenderers.rendererFor(block)
                    .createView(bioContainer)?.let { blockView ->
                        bioContainer.addView(blockView)
                    }
            }
        }
    }

    private fun observePlayer() {
        observe(viewModel.getPlayer(), viewLifecycleOwner) { player ->
            playerProfile.player = player
        }
    }

    override fun getNavControlsState(): LiveData<NavControlsState> {
        return NavControlsState(
            toolbarTitle = getString(R.string.toolbar_squad_title)
        ).toLiveData()
    }

}
