/*
 * A polls repository shell that keeps its PollsService privately; the auth repository and
 * schedulers are only constructor parameters.
 */
package app.polls

import auth4.AuthRepository
import com.cysanix.fs.polls.data.network.PollsService
import io.reactivex.Scheduler

class PollsRepository(
    private val service: PollsService,
    authRepository: AuthRepository,
    ioScheduler: Scheduler,
    uiScheduler: Scheduler,
) {

}
