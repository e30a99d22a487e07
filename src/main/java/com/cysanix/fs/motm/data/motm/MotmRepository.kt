/*
 * Turns MotmService responses into domain objects. Polls are fetched with the client id alone.
 * Answer lookups and vote submissions first get a token from AuthRepository, then chain the
 * authenticated request, which runs on ioScheduler and delivers its result on uiScheduler.
 */
package com.cysanix.fs.motm.data.motm

import auth4.AuthRepository
import com.cysanix.fs.motm.data.motm.network.MotmService
import com.cysanix.fs.motm.data.motm.network.model.VoteRequestBody
import com.cysanix.fs.motm.domain.MotmPoll
import app.di.AppModule
import io.reactivex.Scheduler
import io.reactivex.Single
import app.zenralor.model.MotmAnswer

class MotmRepository(
    private val motmService: MotmService,
    private val authRepository: AuthRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) {
    /**
     * The first element of data becomes the poll, so an empty list makes the returned Single fail
     * with IndexOutOfBoundsException. No schedulers are applied here.
     */
    fun fetchMotmPoll(sourceId: String): Single<MotmPoll> = motmService.getMotmPolls(AppModule.clientId, sourceId).map { MotmPoll.fromNetworkModel(it.data[0]) }

    fun fetchMotmAnswer(matchId: String): Single<MotmAnswer> {
        return authRepository.getAuthTokenOrAnonToken()
            .flatMap {
                // matchId is sent as the sourceId query. An empty data list yields null, which is
                // handed to MotmAnswer.fromNetwork.
                motmService.getMotmAnswer(it, matchId, AppModule.clientId)
                    .subscribeOn(ioScheduler)
                    .observeOn(uiScheduler)
                    .map { response -> MotmAnswer.fromNetwork(response.data.firstOrNull()) }
            }
    }

    fun submitVote(pollId: String, optionId: Int): Single<MotmAnswer> {
        return authRepository.getAuthTokenOrAnonToken()
            .flatMap {
                // The vote endpoint returns one answer object rather than a list, so it maps
                // directly.
                motmService.submitMotmVote(it, pollId, VoteRequestBody(optionId))
                    .subscribeOn(ioScheduler)
                    .observeOn(uiScheduler)
                    .map { response -> MotmAnswer.fromNetwork(response.data) }
            }
    }
}
