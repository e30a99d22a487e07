/*
 * Shows one poll in a bottom sheet and drives a single action button from the poll's state.
 * onViewCreated builds the adapter and list, starts observing the view model, then asks it to
 * fetch the poll whose id came in through newInstance. Each view state is rendered twice over:
 * poll data is mapped into list items for PollItemAdapter, and the PollState picks a bind method
 * that sets the button's text, active look and click action. Option taps and button clicks go back
 * to the view model, whose new view states come back through the same observer.
 */
package app.poll

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.bridge.BridgeUi
import app.bridge.StringRes
import app.bridge.ThemeAttrs
import logging.Logger
import app.poll.databinding.BridgePollBottomSheetBinding
import app.poll.BridgePollFragmentViewState as PollViewState
import app.poll.PollStateHelper.PollState
import app.video.VideoPlaybackType
import bridge.IcBridge
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.belralin.icutils.utils.fromCallable
import com.belralin.icutils.utils.lifecycleDisposable
import com.belralin.icutils.utils.observeChanges
import com.cysanix.bridge.core.domain.models.BridgePollTheme
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import app.scheduler.Schedulers
import theme.ThemeUtils
import ui.helpers.ThemeStyler

/**
 * A bottom sheet that must be created through newInstance, because pollId is read from the
 * arguments bundle and nothing else sets it.
 */
internal class BridgePollBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Collects the subscriptions made in renderViewState through addTo.
     */
    private val disposables by lifecycleDisposable()
    /**
     * Built lazily by the factory on first access, with the bridge repository plus an io scheduler
     * and the Android main-thread scheduler.
     */
    private val viewModel: PollViewModel by viewModels {
        PollViewModelFactory(
            bridgeRepository = IcBridge.bridge,
            ioScheduler = Schedulers.io(),
            uiScheduler = AndroidSchedulers.mainThread()
        )
    }

    companion object {
        private const val ARG_POLL_ID = "pollId"
        /**
         * Puts the id into the arguments bundle, which the framework restores when it recreates
         * the fragment, so pollId can still be read after a restore.
         */
        fun newInstance(pollId: String): BridgePollBottomSheetFragment {
            return BridgePollBottomSheetFragment().apply {
                arguments = bundleOf(ARG_POLL_ID to pollId)
            }
        }
    }

    private lateinit var viewBinding: BridgePollBottomSheetBinding
    /**
     * requireNotNull throws IllegalArgumentException if the fragment was built without the pollId
     * argument, for example with the bare constructor.
     */
    private val pollId: String by lazy { requireNotNull(arguments?.getString(ARG_POLL_ID)) }
    private lateinit var pollAdapter: PollItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Handles SHARE_POLL events: the message string becomes the plain-text body of an
        // ACTION_SEND intent shown through a chooser.
        BridgeUi.registerEventListener(VideoPlaybackType.SHARE_POLL) { message: String ->
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, message)
                type = "text/plain"
            }
            // FLAG_ACTIVITY_NEW_TASK is added to the chooser intent before it is started.
            val shareIntent = Intent.createChooser(sendIntent, getString(StringRes.shareChooser)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(shareIntent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = BridgePollBottomSheetBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: pollAdapter is lateinit, so setupPollAdapter must run before
        // initRecyclerView reads it, and the observer is attached before fetchPoll starts the
        // request.
        setupPollAdapter()
        initRecyclerView()
        observeViewModel()
        viewModel.fetchPoll(pollId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val bottomSheetDialog: BottomSheetDialog = dialog as BottomSheetDialog
        val behavior = bottomSheetDialog.behavior
        // Opens the sheet fully expanded instead of at its collapsed peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupPollAdapter() {
        // An option tap only records the choice in the view model; nothing is sent until the vote
        // button is pressed.
        pollAdapter = PollItemAdapter { optionId ->
            viewModel.selectOption(optionId = optionId)
        }
    }

    private fun renderViewState(viewState: PollViewState) {
        fromCallable {
            // An explicit selection in the view state wins; otherwise the first option the poll
            // marks as selected is used, and null if there is none.
            val selectedOption = viewState.selectedOption ?: viewState.poll?.options?.firstOrNull { option -> option.selected }?.id
            PollItemMapper.buildItems(
                pollState = viewState.pollState,
                poll = viewState.poll,
                selectedOption = selectedOption
            )
        }.subscribeBy(onError = Logger::e) { items ->
            pollAdapter.submitList(items)
            // After the new list is submitted, the carousel row, if any, is marked changed so it
            // rebinds on every render; indexOfFirst returns -1 when there is no carousel, and the
            // check skips that case.
            val carouselIndex = items.indexOfFirst { it is PollItemAdapter.PollItem.CarouselItem }
            if (carouselIndex >= 0) {
                pollAdapter.notifyItemChanged(carouselIndex)
            }
        }.addTo(disposables)

        val bridgePollTheme = viewState.poll?.uiConfig?.theme
        val showShareButton = viewState.poll?.showShareButton
        val pollTitle = viewState.poll?.label ?: ""
        // True only when at least one option carries a postVoteMessage; a null poll or a null
        // options list gives false.
        val enableScrollToTop = viewState.poll?.options?.let { options ->
            options.isNotEmpty() && options.any { option -> option.postVoteMessage != null }
        } ?: false

        // The button gets only the view state's own selectedOption, not the fallback from poll
        // data that the list uses.
        bindButtonState(viewState.pollState, pollId, viewState.selectedOption, bridgePollTheme, showShareButton, pollTitle, enableScrollToTop)

        // Scroll back to the top, after a short delay, when the view state asks for it
        viewBinding.root.post {
            // The scroll runs only when getContentIfNotHandled returns true. It is posted to the
            // root view, then delayed by a further 100 ms.
            if(viewState.scrollToTop?.getContentIfNotHandled() == true) {
                viewBinding.root.postDelayed({
                    viewBinding.recyclerView.smoothScrollToPosition(0)
                }, 100)
            }
        }
    }


    private fun bindButtonState(
        pollState: PollState,
        pollId: String,
        selectedOption: String?,
        bridgePollTheme: BridgePollTheme?,
        showShareButton: Boolean?,
        pollTitle: String,
        enableScrollToTop: Boolean
    ) {

        // Root background
        val backgroundColor = bridgePollTheme?.backgroundColor?.let { Color.parseColor(it) } ?: ThemeUtils.getThemeColor(requireContext(), ThemeAttrs.backgroundColor, Color.WHITE)
        // A theme colour string goes through Color.parseColor, which throws on a malformed value;
        // without a theme colour the context's theme attribute is used, defaulting to white.
        viewBinding.root.setBackgroundColor(backgroundColor)

        // Button style from theme
        val pollButton = viewBinding.button
        // The shared button style is applied first; each bind method below then sets its own text
        // and active state on top of it.
        ThemeStyler.applyButtonStyle(pollButton, bridgePollTheme)
        val shareButtonEnabled = showShareButton ?: false

        // Results visibility only changes the handler for open, not-voted polls; the closed states
        // and the open has-voted states each use one handler whatever their results setting.
        when (pollState) {
            PollState.LOADING -> bindLoadingButton(pollButton, bridgePollTheme)
            PollState.PENDING -> bindPendingButton(pollButton, bridgePollTheme)
            PollState.SUCCESS_HIDE_RESULTS -> bindSuccessHideButton(pollButton, bridgePollTheme)
            PollState.SUCCESS_SHOW_RESULTS -> bindSuccessShowButton(pollButton, bridgePollTheme)
            PollState.OPEN_SHOW_RESULTS_NOT_VOTED -> bindOpenNotVotedButton(pollButton, pollId, selectedOption, bridgePollTheme, showResults = true, enableScrollToTop = enableScrollToTop)
            PollState.OPEN_HIDE_RESULTS_NOT_VOTED -> bindOpenNotVotedButton(pollButton, pollId, selectedOption, bridgePollTheme, showResults = false, enableScrollToTop = enableScrollToTop)
            PollState.CLOSED_SHOW_RESULTS_NOT_VOTED, PollState.CLOSED_SHOW_RESULTS_HAS_VOTED -> bindClosedShownButton(pollButton, shareButtonEnabled, pollTitle, bridgePollTheme)
            PollState.CLOSED_HIDE_RESULTS_NOT_VOTED, PollState.CLOSED_HIDE_RESULTS_HAS_VOTED -> bindClosedHiddenButton(pollButton, shareButtonEnabled, bridgePollTheme)
            PollState.OPEN_SHOW_RESULTS_HAS_VOTED, PollState.OPEN_HIDE_RESULTS_HAS_VOTED -> bindOpenVotedButton(pollButton, shareButtonEnabled, pollTitle, bridgePollTheme)
        }
    }

    /**
     * With sharing enabled the button is shown inactive with the closed-results label and no click
     * listener is set here; without sharing it becomes an active close button.
     */
    private fun bindClosedHiddenButton(button: MaterialButton, showShareButton: Boolean, theme: BridgePollTheme?) {
        if (showShareButton) {
            ThemeStyler.setToggleButtonState(button, active = false, theme = theme)
            button.text = getString(StringRes.resultsClosed)
        } else {
            ThemeStyler.setToggleButtonState(button, active = true, theme = theme)
            button.text = getString(StringRes.close)
            button.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * With sharing enabled, a click formats share text from the poll title and app name, and a
     * link from the download link, then hands both to viewModel.share.
     */
    private fun bindClosedShownButton(
        button: MaterialButton,
        showShareButton: Boolean,
        pollTitle: String,
        theme: BridgePollTheme?
    ) {
        ThemeStyler.setToggleButtonState(button, active = true, theme = theme)
        if (showShareButton) {
            button.text = getString(StringRes.resultsClosed)
            button.setOnClickListener {
                val shareText = getString(StringRes.shareText, pollTitle, BridgeUi.userFacingAppName)
                val shareLink = getString(StringRes.shareLink, BridgeUi.appUniversalDownloadLink)
                viewModel.share(shareText, shareLink)
            }
        } else {
            button.text = getString(StringRes.close)
            button.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Blank and inactive while the poll loads.
     */
    private fun bindLoadingButton(button: MaterialButton, theme: BridgePollTheme?) {
        button.text = ""
        ThemeStyler.setToggleButtonState(button, active = false, theme = theme)
    }

    /**
     * Same shape as the closed-results handler, but uses the voted label and the voted share
     * strings.
     */
    private fun bindOpenVotedButton(
        button: MaterialButton,
        showShareButton: Boolean,
        pollTitle: String,
        theme: BridgePollTheme?
    ) {
        ThemeStyler.setToggleButtonState(button, active = true, theme = theme)
        if (showShareButton) {
            button.text = getString(StringRes.voted)
            button.setOnClickListener {
                val shareText = getString(StringRes.shareVotedText, pollTitle, BridgeUi.userFacingAppName)
                val shareLink = getString(StringRes.shareVotedLink, BridgeUi.appUniversalDownloadLink)
                viewModel.share(shareText, shareLink)
            }
        } else {
            button.text = getString(StringRes.close)
            button.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Shows the pending label and sets the inactive look; no click listener is set here.
     */
    private fun bindPendingButton(button: MaterialButton, theme: BridgePollTheme?) {
        button.text = getString(StringRes.pending)
        ThemeStyler.setToggleButtonState(button, active = false, theme = theme)
    }

    private fun bindSuccessHideButton(button: MaterialButton, theme: BridgePollTheme?) {
        button.text = getString(StringRes.resultsHidden)
        ThemeStyler.setToggleButtonState(button, active = true, theme = theme)
        // Clicking asks the view model to hide results; no refetch follows.
        button.setOnClickListener {
            viewModel.hideResults()
        }
    }

    private fun bindSuccessShowButton(button: MaterialButton, theme: BridgePollTheme?) {
        button.text = getString(StringRes.resultsShown)
        ThemeStyler.setToggleButtonState(button, active = true, theme = theme)
        // Showing results also refetches the poll, passing true as the second argument.
        button.setOnClickListener {
            viewModel.showResults()
            viewModel.fetchPoll(pollId, true)
        }
    }

    private fun bindOpenNotVotedButton(
        button: MaterialButton,
        pollId: String,
        selectedOption: String?,
        theme: BridgePollTheme?,
        showResults: Boolean,
        enableScrollToTop: Boolean
    ) {
        button.text = getString(StringRes.vote)
        // Active only for a non-null, non-empty selection: null or "" leaves it inactive. The
        // click submits the vote only when the selection is non-null.
        ThemeStyler.setToggleButtonState(button, active = selectedOption.isNullOrEmpty().not(), theme = theme)
        button.setOnClickListener {
            selectedOption?.let {
                // showResults and enableScrollToTop travel with the vote, so the view model can
                // choose the next state and whether to request a scroll to the top.
                viewModel.submitVote(pollId, it, showResults, enableScrollToTop)
            }
        }
    }

    private fun initRecyclerView() {
        val recyclerView = viewBinding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = pollAdapter
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, not the fragment, so rendering is tied to the view that
        // viewBinding holds.
        viewModel.getViewState().observeChanges(viewLifecycleOwner) { viewState ->
            renderViewState(viewState)
        }
    }
}
