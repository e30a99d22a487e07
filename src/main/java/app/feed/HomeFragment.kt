/*
 * Shows the home feed, with its load states, paged news and a button for live club audio or video.
 * HomeViewModel drives the list, and the scroll listener asks it for further news pages. Each
 * onResume detects the country, asking for location permission when needed and falling back to
 * "GB", and passes the result to startLiveCoverage. The live coverage data decides whether the
 * live button shows and which options its dialog offers. Picking an option calls getKSession, and
 * the resulting stream view state shows an error, a login dialog or an entitlement dialog, or
 * starts the video activity or the audio service. viewModel and streamNewFlowViewModel are
 * lateinit and set only in setUpListeners, so it must run before onViewCreated, onResume or
 * getNavControlsState reads them.
 */
package app.feed

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belralin.icutils.utils.UrlOpener
import com.belralin.icutils.utils.ViewUtils
import com.belralin.icutils.utils.observe
import com.cysanix.auth.providers.ICAuthProvider
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.football.watford.ui.main.MainActivity
import com.cysanix.football.watford.util.LoadState
import com.cysanix.tracker.core.models.Screen
import com.cysanix.video.stream.core.ICLocationManager
import com.cysanix.video.stream.core.StreamNewFlowViewModel
import com.cysanix.video.stream.core.StreamNewFlowViewModelFactory
import com.cysanix.video.stream.core.StreamNewFlowViewState
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.core.models.StreamLiveCoverageData
import com.cysanix.video.stream.ui.video.StreamVideoActivity
import com.cysanix.video.ui.common.EndlessRecyclerViewScrollListener
import app.hive.login.HiveLiveLoginDialog
import app.media.state.NavControlsState
import app.media.state.NavigateSignUp as RegisterLoginEvent
import app.media.state.SpacingItemDecoration
import app.media.state.NavigateLogin as SubscribeLoginEvent
import app.pager.showEntitlementsRequiredDialog
import app.pager.NavControlsFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_home.*
import logging.Logger
import signin.viewmodel.SignInViewModel
import signin.viewmodel.SignInViewModelFactory
import tracking2.TrackingHelper

/**
 * The injected factories are filled by initialize(), which must run before setUpListeners or
 * mainViewModel use them.
 */
class HomeFragment : NavControlsFragment() {

    companion object {
        fun newInstance() = HomeFragment()
    }

    @Inject
    lateinit var viewModelFactory: HomeViewModelFactory

    @Inject
    lateinit var streamViewModelFactory: StreamNewFlowViewModelFactory

    private lateinit var viewModel: HomeViewModel

    private lateinit var streamNewFlowViewModel: StreamNewFlowViewModel

    @Inject
    lateinit var mainViewModelFactory: SignInViewModelFactory

    /**
     * Scoped to the host activity, so it is shared with the activity and other fragments there; it
     * is created lazily on first access with mainViewModelFactory.
     */
    private val mainViewModel: SignInViewModel by activityViewModels { mainViewModelFactory }

    @Inject
    lateinit var tracker: TrackingHelper

    override fun setUpListeners() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)
        streamNewFlowViewModel =
            ViewModelProviders.of(this, streamViewModelFactory).get(StreamNewFlowViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * 12344 matches the request sent from detectCountry. An empty grantResults array, as on a
     * cancelled request, gives null from firstOrNull, so it also falls back to "GB".
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // location permission requested in detectCountry()
            12344 -> {
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    detectCountry()
                } else {
                    viewModel.startLiveCoverage("GB")
                }
            }
        }
    }

    /**
     * Runs on every resume, so the country lookup and the feed load are repeated each time the
     * fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        detectCountry()
        viewModel.loadHomeData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tracker.trackScreen(Screen("Home"), this)

        // The lambdas handle, in order, the tickets item, a match item whose id may be null, and
        // an article item.
        val feedAdapter = FeedAdapter(
            {
                // The URL is read at click time, so it reflects the most recently activated remote
                // config value.
                val url = FirebaseRemoteConfig.getInstance().getString("ticketsUrl")
                tracker.trackWebLink("Tickets Online Store", url)
                UrlOpener.openUrl(requireContext(), url)
            },
            { navigateToMatch(it) },
            { viewModel.onArticleClicked(it) }
        )
        setupRecyclerView(feedAdapter)
        observeViewModels(feedAdapter)
        viewModel.getLiveCoverage.observe(viewLifecycleOwner, ::handleLiveStreamData)
    }

    /**
     * The view is visible when either audio or video is non-empty, e.g. audio "" and video "x"
     * gives true; null data gives false on both sides and hides it.
     */
    private fun handleLiveStreamData(data: StreamLiveCoverageData?) {
        ViewUtils.setVisible(
            hiveLive,
            data?.audio.isNullOrEmpty().not() or data?.video.isNullOrEmpty().not()
        )
    }

    private fun handleStreamViewState(viewState: StreamNewFlowViewState?) {
        // The live audio button follows serviceBoundState from the activity-scoped view model, and
        // this observer is registered whenever a stream view state arrives.
        val mediaState = mainViewModel.serviceBoundState
        mediaState.observe(viewLifecycleOwner) { updateLiveAudioButton(it) }
        // The checks run in fixed order: error, subscription, entitlement, media. The first
        // non-null content returns, so a state with both an error and media only shows the error.
        viewState?.error?.content?.let {
            Logger.logError(it)
            ViewUtils.showSnackbar(this, getString(R.string.vid_stream_generic_error_message))
            return
        }
        viewState?.subscriptionRequired?.content?.let {
            val dialog = HiveLiveLoginDialog.newInstance()
            // Login posts the NavigateLogin event and cancel posts NavigateSignUp, through the
            // aliases imported above.
            dialog.onLoginClick = {
                dialog.navigator.post(SubscribeLoginEvent)
            }
            dialog.onCancelClick = {
                dialog.navigator.post(RegisterLoginEvent)
            }
            dialog.show(childFragmentManager, null)
            return
        }
        viewState?.entitlementRequired?.content?.let {
            requireContext().showEntitlementsRequiredDialog()
            return
        }
        viewState?.streamMedia?.content?.let {
            // Video opens StreamVideoActivity with the entry id; audio goes to MainActivity's
            // service. The cast throws ClassCastException if the host is any other activity.
            if (it.video) {
                val intent = Intent(context, StreamVideoActivity::class.java)
                intent.putExtra("stream_id", it.entryId)
                intent.putExtra("live_video", true)
                intent.putExtra("video_free", false)
                startActivity(intent)
            } else {
                (requireActivity() as MainActivity).startAudioService(it.entryId)
            }
        }
    }

    private fun setupRecyclerView(adapter: FeedAdapter) {
        homeRecyclerView.adapter = adapter
        homeRecyclerView.layoutManager = LinearLayoutManager(homeRecyclerView.context)
        (homeRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        homeRecyclerView.addItemDecoration(SpacingItemDecoration(adapter))
        // requireNotNull is needed only because layoutManager has a nullable type; it was set on
        // the line above.
        homeRecyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(requireNotNull(homeRecyclerView.layoutManager)) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // Page 0 is never forwarded; only later page numbers reach loadMoreNews.
                if (page != 0) {
                    viewModel.loadMoreNews(page)
                }
            }
        })
    }

    private fun observeViewModels(adapter: FeedAdapter) {
        viewModel.getViewState.observe(viewLifecycleOwner) { viewState ->
            renderViewState(viewState, adapter)
        }
        streamNewFlowViewModel.viewState.observe(viewLifecycleOwner, ::handleStreamViewState)
    }

    /**
     * A null match id shows a toast instead. context?.let skips the toast when the fragment is
     * already detached.
     */
    private fun navigateToMatch(matchId: String?) {
        if (matchId != null) {
            viewModel.onMatchClicked(matchId)
        } else {
            context?.let {
                ViewUtils.showToast(it, getString(R.string.home_match_navigation_error))
            }
        }
    }

    /**
     * On success the detected code goes to startLiveCoverage. A
     * LocationPermissionRequiredException triggers a permission request handled in
     * onRequestPermissionsResult; any other error is logged.
     */
    private fun detectCountry() {
        val activity = requireActivity()
        ICLocationManager.getCountryCode(activity, { viewModel.startLiveCoverage(it) }, {
            if (it is MainStreamContract.LocationPermissionRequiredException) {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 12344)
            } else {
                Logger.logError(it)
                // fall back to GB when the country can't be detected
                viewModel.startLiveCoverage("GB")
            }
        })
    }

    private fun renderViewState(viewState: HomeViewState, feedAdapter: FeedAdapter) {
        when (viewState.viewStatus) {
            // Each state passes all four views to showOnly and names the one to show. Items are
            // submitted only on SUCCESS, so ERROR and EMPTY leave the previous list in the
            // adapter.
            LoadState.LOADING -> ViewUtils.showOnly(listOf(homeRecyclerView, errorTextView, emptyTextView, progressBar), progressBar)
            LoadState.SUCCESS -> {
                feedAdapter.submitList(viewState.items)
                ViewUtils.showOnly(listOf(homeRecyclerView, errorTextView, emptyTextView, progressBar), homeRecyclerView)
            }
            LoadState.ERROR -> {
                ViewUtils.showOnly(listOf(homeRecyclerView, errorTextView, emptyTextView, progressBar), errorTextView)
            }
            LoadState.EMPTY -> {
                ViewUtils.showOnly(listOf(homeRecyclerView, errorTextView, emptyTextView, progressBar), emptyTextView)
            }
        }
    }

    /**
     * Options are built from the current live coverage value, video before audio. With no value,
     * or both fields empty, no dialog is shown.
     */
    private fun showHiveLiveDialog() {
        val options = ArrayList<String>()

        if (viewModel.getLiveCoverage.value?.video.isNullOrEmpty().not()) {
            options.add(getString(R.string.hive_live_dialog_video))
        }
        if (viewModel.getLiveCoverage.value?.audio.isNullOrEmpty().not()) {
            options.add(getString(R.string.hive_live_dialog_audio))
        }

        if (options.isNotEmpty()) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
            builder.setTitle(R.string.hive_live_dialog_title)
                .setItems(options.toTypedArray()) { dialog, which ->
                    when (options[which]) {
                        // The entry id falls back to "" when the coverage value is null by the
                        // time of the click. true selects video, and the result returns through
                        // viewState to handleStreamViewState.
                        getString(R.string.hive_live_dialog_video) -> streamNewFlowViewModel.getKSession(
                            getString(R.string.opta_team_id),
                            viewModel.getLiveCoverage.value?.video ?: "",
                            true,
                            ICAuthProvider.ELRATEC
                        )
                        getString(R.string.hive_live_dialog_audio) -> streamNewFlowViewModel.getKSession(
                            getString(R.string.opta_team_id),
                            viewModel.getLiveCoverage.value?.audio ?: "",
                            false,
                            ICAuthProvider.ELRATEC
                        )
                    }

                    dialog.dismiss()
                }
            builder.setCancelable(true)
            builder.show()
        }
    }

    /**
     * Each call replaces the container's click listener. While audio plays, the text switches, the
     * icon hides and a tap stops the service; otherwise a tap opens the live dialog.
     */
    private fun updateLiveAudioButton(isPlaying: Boolean) {
        ic_catch_up_audio_text.setText(if (isPlaying) R.string.hive_live_button_audio else R.string.live_audio_button)
        ViewUtils.setVisible(hiveLiveIcon, !isPlaying)
        if (isPlaying) {
            ic_catch_up_audio_text_container.setOnClickListener {
                (requireActivity() as MainActivity).stopAudioService()
            }
        } else {
            ic_catch_up_audio_text_container.setOnClickListener {
                showHiveLiveDialog()
            }
        }
    }

    /**
     * The safe cast skips injection when the application is not App, leaving the lateinit fields
     * unset, so a later read throws UninitializedPropertyAccessException.
     */
    override fun initialize() {
        (activity?.application as? App)?.appComponent?.injectHomeFragment(this)
    }

    /**
     * Reads viewModel, so setUpListeners must have run before this is called.
     */
    override fun getNavControlsState(): LiveData<NavControlsState> {
        return viewModel.getFilterState
    }

}
