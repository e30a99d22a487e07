/*
 * Shows a pull-to-refresh list of sponsored polls. onCreate requests polls from the
 * fragment-scoped view model, and every swipe requests them again. The view state's
 * "POLLS_DATA_KEY" entry is observed for the view's lifetime. Each update toggles the refresh
 * spinner, extracts blocks off the main thread and then updates the error group and the adapter on
 * the main thread. The lateinit factory and tracker must be injected by initialize before onCreate
 * fetches and before onViewCreated tracks the screen, or access to them throws.
 */
package polls

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bridge.ArticleViewModel
import app.bridge.ArticleViewModelFactory
import app.core.resource.Resource
import app.core.resource.isError
import app.core.resource.isLoading
import app.core.resource.isSuccess
import app.decor.Padding
import app.decor.ViewTypeSpacingDecoration
import app.media.state.NavControlsState
import app.pager.NavControlsFragment
import com.belralin.icutils.utils.liveDataOf
import com.belralin.icutils.utils.observeNonNull
import com.belralin.icutils.utils.setVisible
import com.belralin.icutils.utils.systemDpToPx
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.bridge.core.domain.models.BridgePollType
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.tracker.core.models.Screen
import contentblock.ContentBlockAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracking2.TrackingHelper

class PollsContainerFragment : NavControlsFragment() {

    companion object {
        fun newInstance() = PollsContainerFragment()
    }

    lateinit var bridgeViewModelFactory: ArticleViewModelFactory
    /**
     * The view model is scoped to this fragment, and the factory is read lazily on the first
     * access to viewModel.
     */
    private val viewModel by viewModels<ArticleViewModel>({ this }) { bridgeViewModelFactory }

    lateinit var tracker: TrackingHelper

    /**
     * Holds the latest render so that it can be cancelled. Without this, an older, slower mapping
     * could finish last and overwrite newer state.
     */
    private var renderJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchPolls()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_polls, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tracker.trackScreen(Screen("Polls"), this)

        val contentBlockAdapter = ContentBlockAdapter()
        setupList(contentBlockAdapter)
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { fetchPolls() }
        observeViewState(contentBlockAdapter)
    }

    override fun initialize() {
        (activity?.application as? App)?.appComponent?.injectPollsContainerFragment(this)
    }

    override fun getNavControlsState(): LiveData<NavControlsState> {
        // The toolbar stays visible and the bottom navigation is shown while this screen is
        // active.
        return liveDataOf(NavControlsState(shouldHideToolbar = false, shouldShowBottomNav = true))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupList(contentBlockAdapter: ContentBlockAdapter) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).let {
            it.adapter = contentBlockAdapter
            it.layoutManager = LinearLayoutManager(it.context)
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // Every view type gets 12dp of bottom padding unless the decoration defines something
            // else for it.
            it.addItemDecoration(
                ViewTypeSpacingDecoration(
                    defaultDecoration = Padding(bottom = systemDpToPx(12))
                )
            )
        }
    }

    /**
     * The key passed here must match the one read in observeViewState, or the result is never
     * rendered.
     */
    private fun fetchPolls() {
        // TODO: Use constants instead of strings
        viewModel.fetchPoll(getString(R.string.bridge_client_id), "POLLS_DATA_KEY", null, null, BridgePollType.MANUAL_SPONSORED)
    }

    private fun observeViewState(contentBlockAdapter: ContentBlockAdapter) {
        viewModel.getViewState().observeNonNull(viewLifecycleOwner) {
            // When the content map is missing or lacks the key, render receives null.
            render(contentBlockAdapter, it.content?.get("POLLS_DATA_KEY"))
        }
    }

    private fun render(contentBlockAdapter: ContentBlockAdapter, resource: Resource<List<Article>>?) {
        // The spinner is tied to the resource state, so a swipe's spinner only stops once a
        // non-loading state arrives.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = resource.isLoading()
        // Articles with no blocks are skipped.
        renderJob?.cancel()
        // Launched in the view lifecycle scope, so the job is also cancelled when the view is
        // destroyed.
        renderJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            // Each poll article is shown through its first content block
            val contentBlocks = resource?.data?.mapNotNull { it.blocks.firstOrNull() }
            withContext(Dispatchers.Main) {
                // The error view shows for a failure or for a successful but empty result. For
                // example, a success with two articles whose block lists are both empty maps to an
                // empty list, so the error group appears and the adapter is cleared.
                val showErrorView = resource.isSuccess() && (contentBlocks == null || contentBlocks.isEmpty())
                requireView().findViewById<Group>(R.id.error_state_group).setVisible(showErrorView || resource.isError())
                // Passing a null list clears the adapter.
                contentBlockAdapter.submitList(contentBlocks)
            }
        }
    }
}
