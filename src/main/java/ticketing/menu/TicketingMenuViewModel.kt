/*
 * Loads the ticketing profile and performs logout through Ticketing. Each call runs on the io
 * scheduler, and its result is published on the main scheduler through LiveData that the fragment
 * observes. Subscriptions are added to the inherited disposables.
 */
package ticketing.menu

import androidx.lifecycle.MutableLiveData
import com.belralin.icutils.utils.DisposableViewModel
import com.belralin.icutils.utils.ui.UIEvent
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import ticketing2.Ticketing
import ticketing2.TicketingProfile

class TicketingMenuViewModel(
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : DisposableViewModel() {

    private object ProfileErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Logger.logFailure(throwable, "Failed to get ElraTec User")
        }
    }

    private object LogoutErrorHandler : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            Logger.logFailure(throwable, "Failed to get logout from ICAuth")
        }
    }

    /**
     * Set only on a successful load; a failed load is logged and leaves the last value in place.
     */
    val profileLiveData = MutableLiveData<TicketingProfile>()

    val logoutLiveData = MutableLiveData<UIEvent<Boolean>>()

    /**
     * Results are delivered on mainScheduler because LiveData.value may only be set on the main
     * thread.
     */
    fun loadProfile() {
        Ticketing.profileHandler()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
                .subscribe(
                        object : Consumer<TicketingProfile> {
                            override fun accept(profile: TicketingProfile) {
                                profileLiveData.value = profile
                            }
                        },
                        ProfileErrorLogger)
            .addTo(disposables)
    }

    /**
     * Completion emits UIEvent(true) once; an error only logs and emits nothing.
     */
    fun logout() {
        Ticketing.authLogoutHandler.invoke()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribeBy(onError = LogoutErrorHandler, onComplete = {
                    logoutLiveData.value = UIEvent(true)
                })
                .addTo(disposables)
    }
}
