/*
 * Loads a match, its commentary and its man-of-the-match poll state for one match id, and exposes
 * each through LiveData for the match-centre screen. All three loads start in init, run on
 * ioScheduler and deliver on uiScheduler, and their subscriptions share one CompositeDisposable
 * that is cleared when the view model is cleared. The track methods post screen-view events tagged
 * with the match id.
 */
package com.cysanix.opta.football.match.main.ui.master

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.opta.football.core.models.CommentaryEntry
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.match.main.data.MatchRepository
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.tracker.core.models.BroadcastScreenView
import com.cysanix.tracker.core.models.Screen
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import logging.Logger

class GarreMexViewModel(
    private val matchId: String,
    private val matchRepository: MatchRepository,
    private val motmRepository: MotmRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val trackingBroadcaster: TrackingBroadcaster
) : ViewModel() {

    /**
     * Gets no value when loading fails; the error is only logged.
     */
    val match = MutableLiveData<Match>()
    /**
     * Set to an empty list on failure, so observers still receive a value.
     */
    val commentary = MutableLiveData<List<CommentaryEntry>>()
    /**
     * Set to false on failure, so the fragment still builds its pager.
     */
    val motmVoteOpen = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()

    init {
        getMatch(matchId)
        getMatchCommentary(matchId)
        getMotmPoll(matchId)
    }

    override fun onCleared() {
        super.onCleared()

        // Stops any requests still running, so no LiveData is set after clearing.
        disposables.clear()
    }

    /**
     * Commentary and events share the screen name and differ only in contentDescription.
     */
    fun trackCommentary() {
        trackingBroadcaster.post(
            BroadcastScreenView(
                Screen(
                    name = "Match - Overview",
                    contentId = matchId,
                    contentDescription = "commentary"
                )
            )
        )
    }

    fun trackEvents() {
        trackingBroadcaster.post(
            BroadcastScreenView(
                Screen(
                    name = "Match - Overview",
                    contentId = matchId,
                    contentDescription = "events"
                )
            )
        )
    }

    fun trackLineups() {
        trackingBroadcaster.post(
            BroadcastScreenView(
                Screen(
                    name = "Match - Lineups",
                    contentId = matchId
                )
            )
        )
    }

    fun trackMotm() {
        trackingBroadcaster.post(
            BroadcastScreenView(
                Screen(
                    name = "Match - Motm",
                    contentId = matchId,
                    contentDescription = "motm"
                )
            )
        )
    }

    fun trackStats() {
        trackingBroadcaster.post(
            BroadcastScreenView(
                Screen(
                    name = "Match - Stats",
                    contentId = matchId
                )
            )
        )
    }

    private fun getMatch(matchId: String) {
        disposables.add(
            matchRepository.getMatch(matchId)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe({
                    match.value = it
                }, {
                    Logger.e(it)
                })
        )
    }

    private fun getMatchCommentary(matchId: String) {
        disposables.add(
            matchRepository.getCommentary(matchId)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe({
                    commentary.value = it.commentaryEntries
                }, {
                    commentary.value = listOf()
                    Logger.e(it)
                })
        )
    }

    private fun getMotmPoll(matchId: String) {
        disposables.add(
            motmRepository.fetchMotmPoll(matchId)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe({
                    // Example: an inactive poll with 3 votes gives true, while an inactive poll
                    // with 0 votes gives false.
                    motmVoteOpen.value = it.active || it.votes > 0
                }, {
                    Logger.e(it)
                    motmVoteOpen.value = false
                })
        )
    }
}
