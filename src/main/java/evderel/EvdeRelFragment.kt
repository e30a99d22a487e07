/*
 * Lets the user pick a favourite player from a searchable list, with a bottom button to save the
 * choice. Injection through the app component supplies the view model factory, and setUpListeners
 * builds the view model. onViewCreated then wires the adapter, the search field stream, the
 * onboarding flag and the button to it. The view model publishes a view state that chooses which
 * of the list, error, empty or progress views is shown, and sets the button's enabled look and
 * text. Player taps and button clicks go back to the view model as toggle and save calls.
 */
package evderel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.pager.NavControlsFragment
import evderel.OnboardingViewModel as EvdeRelViewModel
import com.belralin.icutils.utils.asLiveData
import com.belralin.icutils.utils.observeWith
import com.belralin.icutils.utils.showOnly
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.football.watford.util.LoadState
import com.cysanix.tracker.core.models.Screen
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_favourite_players.*
import app.media.state.NavControlsState
import tracking2.TrackingHelper

class EvdeRelFragment : NavControlsFragment() {

    /**
     * Filled by initialize. setUpListeners reads it, so injection has to have run first.
     */
    @Inject
    lateinit var viewModelFactory: OnboardingViewModelFactory
    /**
     * Set in setUpListeners and read from onViewCreated on, so setUpListeners must run before the
     * view is created, or the lateinit access throws.
     */
    private lateinit var viewModel: EvdeRelViewModel
    @Inject
    lateinit var tracker: TrackingHelper

    /**
     * The toolbar stays collapsed and the bottom navigation hidden on this screen. getString needs
     * the fragment to be attached.
     */
    override fun getNavControlsState(): LiveData<NavControlsState> = NavControlsState(
        shouldExpandToolbar = false,
        shouldShowBottomNav = false,
        toolbarTitle = getString(R.string.toolbar_favourite_player_title)
    ).asLiveData()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_favourite_players, container, false)
    }

    override fun initialize() {
        val app = activity?.application as? App
        app?.appComponent?.injectEvdeRelFragment(this)
    }

    companion object {
        /**
         * The flag is read back in onViewCreated under the same key.
         */
        fun newInstance(onboardingFlow: Boolean) = EvdeRelFragment().apply {
            arguments = Bundle().apply { putBoolean("ARG_ONBOARDING_FLOW", onboardingFlow) }
        }
    }

    override fun setUpListeners() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(EvdeRelViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker.trackScreen(Screen("Favourite Player"), this)
        // Each view creation makes a new adapter whose tap callback asks the view model to toggle
        // that player.
        val playerAdapter = PlayerAdapter { viewModel.togglePlayer(item = it) }
        setupRecyclerView(playerAdapter)
        observeState(playerAdapter)
        // skipInitialValue stops the field's current text from being sent as a search as soon as
        // the stream is subscribed.
        // The stream ends when the field is detached, so the listener does not outlive this view.
        viewModel.bindSearch(
            RxTextView.textChanges(searchEditText).skipInitialValue()
                .takeUntil(RxView.detaches(searchEditText))
        )
        // If arguments are null, the safe call gives null and requireNotNull throws. If the key is
        // absent, getBoolean gives false.
        viewModel.setShowNext(requireNotNull(arguments?.getBoolean("ARG_ONBOARDING_FLOW")))
        handleActions()
    }

    private fun handleActions() {
        bottomButton.setOnClickListener { viewModel.saveSelectedPlayer() }
    }

    private fun setupRecyclerView(playerAdapter: PlayerAdapter) {
        recyclerView.apply {
            adapter = playerAdapter
            layoutManager = LinearLayoutManager(context)
            layoutAnimation = AnimationUtils.loadLayoutAnimation(
                context,
                R.anim.layout_animation_fall_down
            )
        }
    }

    private fun observeState(playerAdapter: PlayerAdapter) {
        viewModel.viewState.observeWith(viewLifecycleOwner) {

            // Only SUCCESS replaces the adapter's list. The other states just switch which of the
            // four views is chosen, so the last submitted list stays in the adapter.
            when (it.viewStatus) {
                LoadState.SUCCESS -> {
                    playerAdapter.submitList(it.displayPreferences)
                    showOnly(
                        listOf(
                            recyclerView,
                            errorTextView,
                            emptyTextView,
                            progressBar
                        ), recyclerView
                    )
                }

                LoadState.ERROR -> {
                    showOnly(
                        listOf(
                            recyclerView,
                            errorTextView,
                            emptyTextView,
                            progressBar
                        ), errorTextView
                    )
                }

                LoadState.LOADING -> showOnly(
                    listOf(
                        recyclerView,
                        errorTextView,
                        emptyTextView,
                        progressBar
                    ), progressBar
                )

                LoadState.EMPTY -> {
                    showOnly(
                        listOf(
                            recyclerView,
                            errorTextView,
                            emptyTextView,
                            progressBar
                        ), emptyTextView
                    )
                }

                else -> Unit
            }

            // The button is updated for every state, including ones the when ignores. A disabled
            // button is drawn at half opacity, and a null text resource leaves it blank.
            bottomButton.isEnabled = it.isButtonEnabled
            bottomButton.alpha = if (it.isButtonEnabled) 1.0f else 0.5f
            bottomButton.text = it.buttonTextRes?.let(::getString).orEmpty()

        }

    }
}
