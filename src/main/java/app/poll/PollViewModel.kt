/*
 * Holds the poll screen's state in one LiveData and updates it from user actions and from the poll
 * API. fetchPoll gets an auth token, loads the poll, maps it to a block and derives its state with
 * PollStateHelper. submitVote posts an answer and then patches the cached block locally rather
 * than refetching it. Network chains run on io and write state on ui, and their subscriptions go
 * into disposables. Every write copies the current state, so fields it does not name are kept.
 */
package app.poll

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bridge.BridgeUi as ICBridgeUi
import app.bridge.api.BridgeContentApi
import app.bridge.api.BridgeContentMapper
import app.poll.PollStateHelper.PollState
import app.video.VideoPlaybackType
import auth.bearerHeader
import com.belralin.icutils.utils.DisposableViewModel
import com.belralin.icutils.utils.ui.UIEvent
import com.cysanix.bridge.core.domain.models.ContentBlock
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import java.util.concurrent.TimeUnit

internal class PollViewModel(
    private val bridgeRepository: BridgeContentApi,
    private val io: Scheduler,
    private val ui: Scheduler
) : DisposableViewModel() {
    /**
     * Starts with default values, so state.value is not null when requireState reads it.
     */
    private val state = MutableLiveData(BridgePollFragmentViewState())

    fun getViewState(): LiveData<BridgePollFragmentViewState> = state

    private fun requireState(): BridgePollFragmentViewState {
        return requireNotNull(state.value)
    }

    /**
     * Marks only optionId as selected and adds one to its count and to the total, leaving other
     * counts unchanged. Example: A 3, B 5, a vote for B gives A 3, B 6 and total + 1. A null total
     * stays null.
     */
    private fun applyVoteToBlock(block: ContentBlock.PollBlock?, optionId: String) =
        block?.copy(
            options = block.options?.map {
                it.copy(
                    votes = if (it.id == optionId) it.votes + 1 else it.votes,
                    selected = (it.id == optionId)
                )
            },
            votes = block.votes?.plus(1)
        )

    private fun trackShare(message: String) {
        ICBridgeUi.dispatchEvent(VideoPlaybackType.SHARE_POLL, message)
    }

    fun fetchPoll(pollId: String, delay: Boolean = false) {
        // With delay set, the request waits POLL_UPDATE_TIME_SECONDS (20 s) before it is sent.
        fun doFetch(authToken: String) =
            Single.timer(
                if (delay) POLL_UPDATE_TIME_SECONDS else 0L,
                TimeUnit.SECONDS
            ).flatMap { bridgeRepository.getPoll(bearerHeader(authToken), pollId) }

        // A failure is only logged and leaves state unchanged. A non-delayed fetch also emits
        // scrollToTop, but a delayed refresh does not.
        ICBridgeUi.requireAuthToken()
            .flatMap(::doFetch)
            .subscribeOn(io)
            .observeOn(ui)
            .subscribeBy(
                onError = { Logger.e(it) },
                onSuccess = {
                    val pollBlock = BridgeContentMapper.pollBlockFromPoll(it)
                    state.value = requireState().copy(
                        poll = pollBlock,
                        pollState = PollStateHelper.resolveState(pollBlock),
                        scrollToTop = if (!delay) UIEvent(true) else null
                    )
                }
            ).addTo(disposables)
    }

    /**
     * Choosing the option that is already selected clears it, so this acts as a toggle.
     */
    fun selectOption(optionId: String) {
        if (requireState().selectedOption == optionId) {
            state.value = requireState().copy(selectedOption = null)
        } else {
            state.value = requireState().copy(selectedOption = optionId)
        }
    }

    fun share(shareMessage: String, shareMessageAppLink: String) {
        val msg = buildString {
            append(shareMessage)
            // The app link is appended only when appIdentifier is non-empty.
            if (!ICBridgeUi.appIdentifier.isNullOrEmpty()) {
                append(" ")
                append(shareMessageAppLink)
            }
        }
        trackShare(msg)
    }

    /**
     * Forces an open, voted state whatever the poll's dates say, overriding resolveState's result.
     */
    fun hideResults() {
        state.value =
            requireState().copy(pollState = PollState.OPEN_HIDE_RESULTS_HAS_VOTED)
    }

    fun showResults() {
        state.value =
            requireState().copy(pollState = PollState.OPEN_SHOW_RESULTS_HAS_VOTED)
    }

    fun submitVote(
        pollId: String,
        answerId: String,
        showResults: Boolean,
        canShowResultsBeforeVote: Boolean
    ) {
        fun doPost(authToken: String) =
            bridgeRepository.postComment(
                authorization = bearerHeader(authToken),
                pollId = pollId,
                answerId = answerId
            )

        // Failure sets a voteError event and keeps the poll as it is. Success applies the vote
        // locally and selects answerId. canShowResultsBeforeVote chooses SUCCESS_* over
        // OPEN_*_HAS_VOTED, and showResults chooses show or hide within that pair.
        ICBridgeUi.requireAuthToken()
            .flatMap(::doPost)
            .subscribeOn(io)
            .observeOn(ui)
            .subscribeBy(
                onError = {
                    state.value = requireState().copy(voteError = UIEvent(true))
                },
                onSuccess = {
                    state.value = requireState().copy(
                        poll = applyVoteToBlock(requireState().poll, answerId),
                        pollState = if (canShowResultsBeforeVote) {
                            if (showResults) {
                                PollState.SUCCESS_SHOW_RESULTS
                            } else {
                                PollState.SUCCESS_HIDE_RESULTS
                            }
                        } else {
                            if (showResults) {
                                PollState.OPEN_SHOW_RESULTS_HAS_VOTED
                            } else {
                                PollState.OPEN_HIDE_RESULTS_HAS_VOTED
                            }
                        },
                        selectedOption = answerId
                    )
                }
            ).addTo(disposables)
    }

    companion object {
        const val POLL_UPDATE_TIME_SECONDS = 20L
    }
}
