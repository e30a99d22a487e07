/*
 * Holds the state of one football match screen in LiveData: the match, its commentary, related CMS
 * articles and whether man-of-the-match voting is open. loadMatchData starts four independent
 * requests, each subscribed on ioScheduler, delivered on uiScheduler and held in disposables. When
 * the match arrives, its status picks a polling interval, and a repeating loop refreshes the match
 * and commentary until the next reload or the ViewModel is cleared. uiEvents merges the MOTM flag
 * with the related-articles flag and signals the screen once both are known.
 */
package app.garremex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.bridge.api.BridgeContentApi
import app.football.match.MatchDataSource
import app.media.state.NavigationEventBus
import app.media.state.ShowArticle
import com.belralin.icutils.utils.DisposableViewModel
import com.belralin.icutils.utils.ui.UIEvent
import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.opta.football.core.models.CommentaryEntry
import com.cysanix.opta.football.core.models.Match
import filters.FeedMapper
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import news.feed.CmsArticleItem
import timber.log.Timber

class MatchViewModel(
    private val navigator: NavigationEventBus,
    private val matchRepository: MatchDataSource,
    private val motmRepository: MotmRepository,
    private val bridgeDataSource: BridgeContentApi,
    private val newsMapper: FeedMapper,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val cmsClientId: String,
    private val matchSourceSystem: String
) : DisposableViewModel() {

    val match: MutableLiveData<Match> = MutableLiveData()
    val relatedArticles: MutableLiveData<List<CmsArticleItem>> = MutableLiveData()
    val commentary: MutableLiveData<List<CommentaryEntry>> = MutableLiveData()
    /**
     * Fed only by the two sources added in init, so it can fire again whenever either source
     * changes while both hold a value.
     */
    val uiEvents = MediatorLiveData<UIEvent<Unit>>()

    /**
     * The current polling loop, kept apart from disposables so getMatch can stop just this loop
     * before it starts another.
     */
    private var pollSubscription: Disposable? = null
    val motmVoteOpen: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Stays null until relatedArticles has been set, which is what emitReadyIfLoaded checks.
     */
    val hasRelatedArticles: LiveData<Boolean> = Transformations.map(relatedArticles) { it.isNotEmpty() }

    /**
     * Null when no match is loaded yet or the match has no feedMatchId, in which case
     * loadRelatedArticles does nothing.
     */
    private fun currentFeedMatchId() = match.value?.feedMatchId?.toString()

    init {
        uiEvents.addSource(motmVoteOpen) { emitReadyIfLoaded() }
        uiEvents.addSource(hasRelatedArticles) { emitReadyIfLoaded() }
    }

    /**
     * Get the match commentary using an identifier for the match
     *
     * @param matchId identifier for the match
     */
    private fun getMatchCommentary(matchId: String) {
        matchRepository.fetchCommentary(matchId)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .doOnSuccess { response ->
                commentary.value = response.commentaryEntries
            }
            .subscribeBy(onError = Timber::e)
            .addTo(disposables)
    }

    /**
     * Fetch the current Motm poll status of the match by it's matchId.
     *
     * @param matchId the identifier for the match
     */
    private fun getMotmPoll(matchId: String) {
        motmRepository.fetchMotmPoll(matchId)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .doOnSuccess {
                // Open if the poll is active or already has votes, so an inactive poll with 3
                // votes still counts as open.
                motmVoteOpen.value = (it.active || it.votes > 0)
            }
            .doOnError {
                // Setting false on failure lets the readiness check in emitReadyIfLoaded still
                // complete; subscribeBy then logs the error.
                motmVoteOpen.value = false
            }
            .subscribeBy(onError = Timber::e)
            .addTo(disposables)
    }

    /**
     * Seconds between polls: "live" gives 10, "fixture" gives 30, and any other status gives null,
     * meaning no polling.
     */
    private fun mapStatusToInterval(status: String): Long? = when (status) {
        "live" -> 10
        "fixture" -> 30
        else -> null
    }

    /**
     * Poll match for updates at the given time intervals.
     * Updates to the match are reflected in [match]
     *
     * @param matchId the identifier for the match
     * @param intervalInSeconds time between requests
     */
    private fun startPolling(matchId: String, intervalInSeconds: Long?) {
        intervalInSeconds?.let {
            // The first tick comes after one full interval, because the initial fetch is already
            // done by getMatch.
            pollSubscription = Observable.interval(it, it, TimeUnit.SECONDS)
                .flatMapSingle {
                    matchRepository.fetchMatch(matchId).doOnSuccess { updatedMatch ->
                        val previousStatus = match.value?.status
                        // postValue is used because observeOn comes after ignoreElements, so these
                        // callbacks do not run on uiScheduler.
                        match.postValue(updatedMatch)
                        // Reload the match when it goes from fixture to live
                        if (previousStatus == "fixture" && updatedMatch.status == "live") {
                            // getMatch disposes this loop and restarts it from the new status, so
                            // a 30-second fixture poll becomes a 10-second live poll.
                            getMatch(matchId)
                        }
                    }
                }
                .flatMapSingle {
                    // Runs after each successful match fetch; an error in either fetch ends the
                    // whole loop, which is only logged and not retried.
                    matchRepository.fetchCommentary(matchId).doOnSuccess { response ->
                        commentary.postValue(response.commentaryEntries)
                    }
                }
                .ignoreElements()
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribeBy(onError = Timber::e)
                .addTo(disposables)
        }
    }

    private fun emitReadyIfLoaded() {
        // Emit once both the related articles and the MOTM state are known
        if (hasRelatedArticles.value != null && motmVoteOpen.value != null) {
            // Values are not reset between loads, so on a reload this can fire straight away from
            // the previous load's state.
            uiEvents.value = UIEvent(Unit)
        }
    }

    /**
     * Load articles that are tagged as relevant to the match.
     * This gets called from #loadMatchData.
     */
    fun loadRelatedArticles(matchId: String? = currentFeedMatchId()) {
        // No id means no request, and relatedArticles keeps its old value.
        if (matchId == null) return
        // Articles are looked up by the tag "$matchSourceSystem:$matchId", so source S with id 42
        // queries "S:42".
        bridgeDataSource.getCmsArticles(
                cmsClientId,
                null,
                "$matchSourceSystem:$matchId",
                null,
                null,
                null,
                null,
                null,
                false,
                0,
                50,
                null
            )
            .map { newsMapper.mapArticles(it) }
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribeBy(
                onError = Timber::e,
                onSuccess = { relatedArticles.value = it }
            )
            .addTo(disposables)
    }

    fun loadMatchData(matchId: String) {
        // Called first so that a reload with both flags already known signals at once; on a first
        // load, both flags are null and nothing fires.
        emitReadyIfLoaded()
        // The four requests below run concurrently, and none waits for another.
        getMatch(matchId)
        getMatchCommentary(matchId)
        getMotmPoll(matchId)
        loadRelatedArticles(matchId)
    }

    fun openArticle(articleId: String) {
        // Only posts the event; screen navigation is handled by whoever listens on the bus.
        navigator.post(ShowArticle(articleId))
    }

    /**
     * Get the relevant information about the match
     *
     * @param matchId identifier for the match
     */
    private fun getMatch(matchId: String) {
        // Stops any running loop, so at most one polling loop is live after each successful load.
        pollSubscription?.dispose()
        matchRepository.fetchMatch(matchId)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .doOnSuccess { loadedMatch ->
                match.value = loadedMatch
                // The loaded status sets the new interval, so a status other than "live" or
                // "fixture" leaves the match without polling.
                startPolling(matchId, mapStatusToInterval(loadedMatch.status))
            }
            .subscribeBy(onError = Timber::e)
            .addTo(disposables)
    }

}
