/*
 * Loads a match's poll together with the user's stored answer, turns them into the state the poll
 * screen shows, and runs a one-second countdown while the poll is open. getMotmPoll zips the two
 * fetches on the io scheduler, delivers on the ui scheduler, then branches: an open poll starts
 * the countdown and, if answered, posts the user's pick; a closed poll posts the winner. When the
 * countdown passes the closing time it calls getMotmPoll again, so a poll reported closed then
 * shows its winner. shareMotm and that reload depend on the lateinit match id, poll and answer
 * fields.
 */
package app.zenralor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.zenralor.model.MotmAnswer
import app.zenralor.model.MotmBanner
import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.fs.motm.domain.MotmPoll
import data.banner.BannerRepository
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max
import logging.Logger
import share.MotmShareHelper

class MotmPollViewModel(
    private val bannerRepository: BannerRepository,
    private val motmRepository: MotmRepository,
    private val motmSharer: MotmShareHelper,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : ViewModel() {

    /**
     * The fragment observes these four outputs; every setValue here runs on the ui scheduler.
     */
    val visibilityLiveData = MutableLiveData<Boolean>()
    val bannerLiveData = MutableLiveData<MotmBanner>()
    val countdownLiveData = MutableLiveData<Long>()
    val resultLiveData = MutableLiveData<PollResult>()

    private lateinit var matchId: String
    private lateinit var motmPoll: MotmPoll
    private lateinit var motmAnswer: MotmAnswer

    /**
     * Set from the options screen's result; when non-null it overrides the stored answer id in
     * computeAnswer.
     */
    var selectedPlayerId: Int? = null
    private var countdownDisposable: Disposable? = null
    private var pollDisposable: Disposable? = null

    fun getMotmPoll(matchId: String) {
        this.matchId = matchId
        // Disposing the earlier request stops a slow older response from overwriting a newer one,
        // for example when a resume and the countdown's reload overlap.
        pollDisposable?.dispose()
        pollDisposable = motmRepository
            .fetchMotmPoll(this.matchId)
            .zipWith(motmRepository.fetchMotmAnswer(this.matchId), PollAnswerZipper)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe(Consumer<Pair<MotmPoll, MotmAnswer>> {
                visibilityLiveData.setValue(true)

                motmPoll = it.first
                motmAnswer = it.second

                if (motmPoll.active) {
                    if (motmAnswer.hasAnswerId()) {
                        computeAnswer(motmPoll, motmAnswer)
                        startCountdown(motmPoll.validTo)
                    } else {
                        startCountdown(motmPoll.validTo)
                    }

                } else {
                    computeWinner(motmPoll, motmAnswer)
                }
            }, ErrorLogger)
    }

    fun loadBanner() {
        bannerRepository.loadBanners()
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe(Consumer<MotmBanner> {
                bannerLiveData.setValue(it)
            }, ErrorLogger)
    }

    private fun computeWinner(poll: MotmPoll, answer: MotmAnswer) {
        // maxBy keeps the first of equally voted options and is null for an empty list; a null top
        // option or zero total hides the screen. For example, 30 of 120 votes gives 25 percent,
        // and correct is true when the winner's id as a string equals the stored answer id.
        val topResult = poll.options.maxBy { it.votes }
        if (poll.votes > 0 && topResult != null) {
            resultLiveData.setValue(
                    PollWinner(
                            topResult.firstName,
                            topResult.lastName,
                            topResult.imageUrl,
                            topResult.votes,
                            percentOf(topResult.votes, poll.votes),
                            topResult.id.toString() == answer.answerId
                    )
            )
        } else {
            visibilityLiveData.setValue(false)
        }
    }

    private fun computeAnswer(poll: MotmPoll, answer: MotmAnswer) {
        // The id chosen in the options screen beats the stored answer, which is parsed from a
        // string to an Int; if no option matches, nothing is posted and the pre-vote view stays
        // up.
        val topResult = poll.options.find {
            val optionId = it.id
            val userAnswerId = selectedPlayerId ?: answer.answerId?.toInt()

            optionId == userAnswerId
        }

        if (topResult != null) {
            resultLiveData.setValue(
                    PollAnswer(
                            topResult.firstName,
                            topResult.lastName,
                            topResult.imageUrl,
                            topResult.votes,
                            percentOf(topResult.votes, poll.votes)
                    )
            )
        }
    }

    private fun startCountdown(validTo: Date) {
        countdownDisposable?.dispose()
        // interval first fires one second after subscribing, so nothing is posted for that first
        // second; toSeconds truncates, so 125999 ms also posts 125.
        countdownDisposable = Observable
            .interval(1L, TimeUnit.SECONDS)
            .map(CountdownMapper(validTo))
            .observeOn(uiScheduler)
            .subscribe {
                // Once the poll has expired, reload it to show the result
                if (it < 0) {
                    // The mapper clamps at -1, so this branch marks expiry; disposing first stops
                    // further ticks before the reload, which starts a fresh countdown if the poll
                    // is still open.
                    countdownDisposable?.dispose()
                    getMotmPoll(matchId)
                } else {
                    // The mapper yields milliseconds and the screen splits seconds, so 125000 is
                    // posted as 125.
                    countdownLiveData.setValue(TimeUnit.MILLISECONDS.toSeconds(it))
                }
            }
    }

    fun shareMotm() {
        // Needs getMotmPoll to have succeeded, since the lateinit fields throw otherwise; it
        // shares the user's own pick when they answered, else the most-voted option, and shares
        // nothing when no option matches.
        val topResult = if (motmAnswer.hasAnswerId()) {
            motmPoll.options.find { it.id.toString() == motmAnswer.answerId }
        } else {
            motmPoll.options.maxBy { it.votes }
        }

        if (topResult != null) {
            motmSharer.shareMotm(
                    "${topResult.firstName} ${topResult.lastName}",
                    motmAnswer.hasAnswerId(),
                    motmPoll.id
            )
        }
    }

    private fun percentOf(votes: Int, total: Int): Int {
        // The result truncates toward zero, so 1 of 3 votes gives 33; computeWinner calls it only
        // with a positive total.
        return ((votes.toFloat() / total) * 100).toInt()
    }

    override fun onCleared() {
        super.onCleared()
        // Both the poll request and the countdown are disposed, so no tick or reload reaches the
        // LiveData after clearing.
        pollDisposable?.dispose()
        countdownDisposable?.dispose()
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger.e(t)
        }
    }

    private object PollAnswerZipper : BiFunction<MotmPoll, MotmAnswer, Pair<MotmPoll, MotmAnswer>> {
        override fun apply(t1: MotmPoll, t2: MotmAnswer) = Pair(t1, t2)
    }

    // Milliseconds left until the poll closes, never below -1
    private class CountdownMapper(private val date: Date) : Function<Long, Long> {
        /**
         * Reads the clock on each tick and ignores the tick count, so late ticks do not drift;
         * validTo 125000 ms ahead yields 125000, and any past time yields -1.
         */
        override fun apply(t: Long) = max(date.time - System.currentTimeMillis(), -1L)
    }
}
