/*
 * Shows a searchable list of international teams that the user can toggle as favourites, plus a
 * bottom button that saves the choice. The view model drives the screen through a single view
 * state. Its load status picks which one of four views is visible, and its button fields set the
 * bottom button's enabled state, opacity and label. onViewCreated reads tracker and viewModel, so
 * initialize (injection) and setUpListeners (view model lookup) must both have run before it, or
 * the lateinit access throws. Search text flows into the view model as a stream that ends when the
 * view is destroyed.
 */
package onboarding.favouriteteam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decor.EdgeSpacingDecoration
import com.cysanix.football.watford.R.id as ViewIds
import app.media.state.NavControlsState
import app.pager.NavControlsFragment
import onboarding.favouriteteam.FavouriteInternationalTeamViewState as InternationalTeamViewState
import com.belralin.icutils.utils.liveDataOf
import com.belralin.icutils.utils.observeWith
import com.belralin.icutils.utils.showOnly
import com.belralin.icutils.utils.systemDpToPx
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.football.watford.util.LoadState
import com.cysanix.tracker.core.models.Screen
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import tracking2.TrackingHelper

class FavouriteInternationalTeamFragment : NavControlsFragment() {

    @Inject
    lateinit var tracker: TrackingHelper

    @Inject
    lateinit var viewModelFactory: FavouriteInternationalTeamViewModelFactory

    /**
     * Assigned in setUpListeners. Any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: FavouriteInternationalTeamViewModel

    /**
     * Emits once in onDestroyView. Through takeUntil this completes the search stream, so a
     * text-change stream does not outlive the view it was built from.
     */
    private val viewDestroyed = PublishSubject.create<Unit>()

    companion object {
        // onViewCreated requires this argument bundle. A fragment created without this factory has
        // null arguments and fails in requireNotNull.
        fun newInstance(onboardingFlow: Boolean) : FavouriteInternationalTeamFragment {
            val bundle = Bundle()
            bundle.putBoolean("ARG_ONBOARDING_FLOW", onboardingFlow)
            return FavouriteInternationalTeamFragment().apply {
                this.arguments = bundle
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favourite_international_team, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tracker.trackScreen(Screen("Favourite International Team"), this)

        // The lambda reads viewModel only when a row is tapped, so it always uses the instance
        // assigned in setUpListeners.
        val teamPreferenceAdapter = TeamPreferenceAdapter({ viewModel.onPreferenceToggled(it) })
        setupRecyclerView(teamPreferenceAdapter)
        observeViewModel(teamPreferenceAdapter)

        // skipInitialValue drops the current text that RxTextView emits on subscribe, so
        // bindSearch sees only user edits.
        val searchObservable: Observable<CharSequence> =
            RxTextView.textChanges(requireView().findViewById<EditText>(ViewIds.searchEditText)).skipInitialValue()
                .takeUntil(viewDestroyed)
        viewModel.bindSearch(searchObservable)

        // A missing key yields false from getBoolean. Only a null arguments bundle gives null
        // here.
        val onboardingFlow = arguments?.getBoolean("ARG_ONBOARDING_FLOW")
        viewModel.setNextEnabled(requireNotNull(onboardingFlow))

        handleActions()
    }

    private fun handleActions() {
        // observeViewModel disables this button whenever isNextButtonEnabled is false, and a
        // disabled button delivers no clicks.
        requireView().findViewById<Button>(ViewIds.bottomButton).setOnClickListener {
            viewModel.save()
        }
    }

    private fun setupRecyclerView(adapter: TeamPreferenceAdapter) {
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            this.adapter = adapter
            this.layoutManager = LinearLayoutManager(context)
            this.layoutAnimation = AnimationUtils.loadLayoutAnimation(this.context, R.anim.layout_animation_fall_down)
            this.addItemDecoration(EdgeSpacingDecoration(horizontal = systemDpToPx(8), vertical = systemDpToPx(16)))
        }
    }

    private fun observeViewModel(adapter: TeamPreferenceAdapter) {
        // Tied to viewLifecycleOwner, so state updates stop with the view and requireView inside
        // the observer has a view to return.
        viewModel.getViewState().observeWith(viewLifecycleOwner) { viewState: InternationalTeamViewState ->
            when (viewState.viewStatus) {
                // Each branch passes showOnly the same four views plus the one to keep visible.
                // SUCCESS also submits the list first, and that list is diffed off the main
                // thread.
                LoadState.SUCCESS -> {
                    adapter.submitList(viewState.displayPreferences)
                    showOnly(
                        listOf<View>(
                            requireView().findViewById(ViewIds.recyclerView),
                            requireView().findViewById(ViewIds.errorTextView),
                            requireView().findViewById(ViewIds.emptyTextView),
                            requireView().findViewById(ViewIds.progressBar)
                        ),
                        requireView().findViewById(ViewIds.recyclerView)
                    )
                }
                // An error state shows only the error text, and the previous list stays in the
                // adapter behind it.
                LoadState.ERROR -> showOnly(
                    listOf<View>(
                        requireView().findViewById(ViewIds.recyclerView),
                        requireView().findViewById(ViewIds.errorTextView),
                        requireView().findViewById(ViewIds.emptyTextView),
                        requireView().findViewById(ViewIds.progressBar)
                    ),
                    requireView().findViewById(ViewIds.errorTextView)
                )
                LoadState.LOADING -> showOnly(
                    listOf<View>(
                        requireView().findViewById(ViewIds.recyclerView),
                        requireView().findViewById(ViewIds.errorTextView),
                        requireView().findViewById(ViewIds.emptyTextView),
                        requireView().findViewById(ViewIds.progressBar)
                    ),
                    requireView().findViewById(ViewIds.progressBar)
                )
                LoadState.EMPTY -> showOnly(
                    listOf<View>(
                        requireView().findViewById(ViewIds.recyclerView),
                        requireView().findViewById(ViewIds.errorTextView),
                        requireView().findViewById(ViewIds.emptyTextView),
                        requireView().findViewById(ViewIds.progressBar)
                    ),
                    requireView().findViewById(ViewIds.emptyTextView)
                )
                else -> {
                }
            }

            // Runs for every emitted state, whatever its status.
            requireView().findViewById<Button>(ViewIds.bottomButton).apply {
                isEnabled = viewState.isNextButtonEnabled
                // A disabled button is drawn at half opacity, for example 0.5f when
                // isNextButtonEnabled is false.
                alpha = if (viewState.isNextButtonEnabled) {
                    1f
                } else {
                    0.5f
                }

                // A null buttonTextRes produces an empty label rather than keeping the old text.
                text = viewState.buttonTextRes?.let { getString(it) } ?: ""
            }
        }
    }

    /**
     * The toolbar stays collapsed and the bottom navigation is hidden while this screen is shown.
     */
    override fun getNavControlsState() = liveDataOf(
        NavControlsState(
            shouldExpandToolbar = false,
            toolbarTitle = getString(R.string.toolbar_favourite_international_team_title),
            shouldShowBottomNav = false
        )
    )

    /**
     * If the activity is null or its application is not App, nothing is injected and the later use
     * of tracker throws.
     */
    override fun initialize() {
        (activity?.application as? App)?.appComponent?.injectFavouriteInternationalTeamFragment(this)
    }

    override fun setUpListeners() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[FavouriteInternationalTeamViewModel::class.java]
    }

    /**
     * The event is emitted before super, so the search stream completes while the view still
     * exists.
     */
    override fun onDestroyView() {
        viewDestroyed.onNext(Unit)
        super.onDestroyView()
    }
}
