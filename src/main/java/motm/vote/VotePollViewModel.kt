/*
 * Loads a match's man-of-the-match poll together with the user's answer, turns the options into
 * pre-vote, post-vote or closed-poll row models grouped by team, and submits votes. getMotmPoll
 * must succeed before submitVote, since the vote reads the stored poll and matchId. Both requests
 * run on ioScheduler, deliver on uiScheduler and are held in one CompositeDisposable that
 * onCleared clears. Results reach the UI only through the LiveData fields: loading brackets each
 * request, errorEvent fires on any failure, and selectedOptionId is set after a vote succeeds.
 */
package motm.vote

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.zenralor.model.MotmAnswer
import app.zenralor.model.MotmOption
import app.util.date.toDateString
import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.fs.motm.domain.MotmPoll
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.tracker.core.models.BroadcastPollVote
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

class VotePollViewModel(
    private val repository: MotmRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val tracker: TrackingBroadcaster
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * One inner list per team, home before away, as built by groupByTeam.
     */
    val optionGroups = MutableLiveData<List<List<PollOption>>>()
    /**
     * Always two entries, home name then away name; either may be null when that side is missing.
     */
    val teamNames = MutableLiveData<List<String?>>()
    val loading = MutableLiveData<Boolean>()
    val errorEvent = MutableLiveData<Unit>()
    val selectedOptionId = MutableLiveData<Int>()

    private lateinit var poll: MotmPoll

    private lateinit var matchId: String

    fun getMotmPoll(matchId: String) {
        this.matchId = matchId

        loading.value = true

        // zipWith pairs the poll with the answer, so the success branch runs only when both have
        // arrived; an error from either reaches the error branch.
        disposables.add(
            repository
                .fetchMotmPoll(matchId)
                .zipWith(repository.fetchMotmAnswer(matchId), PollAnswerZipper)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe({
                    val (poll, answer) = it
                    loading.value = false
                    this.poll = poll

                    teamNames.value = listOf(poll.homeSide?.name, poll.awaySide?.name)

                    // A closed poll shows results whatever the answer. An open poll shows results
                    // only once the user has an answer, and otherwise shows the selectable
                    // pre-vote rows.
                    if (!poll.active) {
                        publishUnvoted(poll, answer)
                    } else if (answer.hasAnswerId()) {
                        publishPostVote(poll, answer)
                    } else {
                        publishPreVote(poll)
                    }
                }, {
                    loading.value = false
                    errorEvent.value = Unit
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun submitVote(optionId: Int) {
        // Proceeds only when loading is exactly false. It is null before the first load and true
        // while a request runs, and both cases return, so a vote cannot overlap another request.
        if (loading.value != false) {
            return
        }

        loading.value = true

        disposables.add(
            repository
                .submitVote(poll.id, optionId)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe({
                    // optionId must be one of the loaded poll's options. The percentage below uses
                    // the vote counts as loaded, not the counts after this vote.
                    val option = poll.options.first { it.id == optionId }

                    tracker.post(
                        BroadcastPollVote(
                            poll.type,
                            poll.id,
                            poll.validFrom.toDateString(),
                            poll.validTo.toDateString(),
                            optionId.toString(),
                            "${option.firstName} ${option.lastName}",
                            percentOf(option.votes, poll.votes),
                            matchId,
                            poll.homeSide?.id ?: "",
                            poll.homeSide?.name ?: "",
                            poll.awaySide?.id ?: "",
                            poll.awaySide?.name ?: ""
                        )
                    )

                    loading.value = false
                    selectedOptionId.value = option.id
                }, {
                    loading.value = false
                    errorEvent.value = Unit
                })
        )
    }

    // Home team's options first, then the away team's; a team without options is left out
    private fun groupByTeam(list: List<PollOption>): List<List<PollOption>> {
        // Options keep the order of the input list within each team, so the sort done by the
        // caller carries into each group. An option whose teamId matches neither side is dropped.
        val map = mutableMapOf<String, MutableList<PollOption>>()

        list.forEach { pollOption ->
            val key = pollOption.teamId
            if (map.containsKey(key)) {
                map[key]!!.add(pollOption)
            } else {
                map[key] = mutableListOf(pollOption)
            }
        }

        val homeList = map[poll.homeSide?.id]
        val awayList = map[poll.awaySide?.id]

        return listOfNotNull(homeList, awayList)
    }

    private fun publishPostVote(poll: MotmPoll, answer: MotmAnswer) {
        val viewModels = mutableListOf<PollOption>()
        // Sorted by votes, highest first. sortedWith is stable, so ties keep the poll's order; for
        // example, votes 5, 12, 12 give 12, 12, 5.
        poll.options.sortedWith(ByVotesDescending()).forEach {
            viewModels.add(
                PostVoteOption(
                    firstName = it.firstName,
                    lastName = it.lastName,
                    imageUrl = it.imageUrl,
                    teamId = it.teamId,
                    votes = it.votes,
                    percentage = percentOf(it.votes, poll.votes),
                    voted = answer.answerId == it.id.toString(),
                    id = it.id
                )
            )
        }

        optionGroups.value = groupByTeam(viewModels)
    }

    private fun publishPreVote(poll: MotmPoll) {
        val viewModels = mutableListOf<PollOption>()
        // Higher uiIndex comes first, since the comparator negates it.
        poll.options.sortedWith(ByScoreDescending()).forEach {
            viewModels.add(
                PreVoteOption(
                    firstName = it.firstName,
                    lastName = it.lastName,
                    imageUrl = it.imageUrl,
                    teamId = it.teamId,
                    shirtNumber = it.shirtNumber,
                    position = it.position,
                    id = it.id
                )
            )
        }

        optionGroups.value = groupByTeam(viewModels)
    }

    private fun publishUnvoted(poll: MotmPoll, answer: MotmAnswer) {
        val viewModels = mutableListOf<PollOption>()
        poll.options.sortedWith(ByVotesDescending()).forEach {
            viewModels.add(
                UnvotedOption(
                    firstName = it.firstName,
                    lastName = it.lastName,
                    imageUrl = it.imageUrl,
                    teamId = it.teamId,
                    votes = it.votes,
                    percentage = percentOf(it.votes, poll.votes),
                    voted = answer.answerId == it.id.toString()
                )
            )
        }

        optionGroups.value = groupByTeam(viewModels)
    }

    /**
     * Float division then truncation: 1 of 3 votes gives 33.33 and then 33, so the rounded-down
     * values may sum below 100. With 0 of 0 votes the division is NaN, which toInt turns into 0.
     */
    private fun percentOf(votes: Int, totalVotes: Int) = (votes / totalVotes.toFloat() * 100).toInt()

    private object PollAnswerZipper : BiFunction<MotmPoll, MotmAnswer, Pair<MotmPoll, MotmAnswer>> {
        override fun apply(poll: MotmPoll, answer: MotmAnswer) = Pair(poll, answer)
    }

    private class ByVotesDescending : Comparator<MotmOption> {
        override fun compare(a: MotmOption, b: MotmOption) =
            compareValuesBy(a, b, this::descending)

        /**
         * Negating the key makes compareValuesBy's ascending order put larger counts first.
         */
        private fun descending(option: MotmOption) = -option.votes
    }

    private class ByScoreDescending : Comparator<MotmOption> {
        override fun compare(a: MotmOption, b: MotmOption) =
            compareValuesBy(a, b, this::descending)

        private fun descending(option: MotmOption) = -option.uiIndex
    }
}
