package app.tickets

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import ke.a_2
import ticketing.repository.VelbeLixRepository
import ticketing2.Ticketing

class RedeemTicketViewModel(
    private val velbeLixRepo: VelbeLixRepository,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : ViewModel() {

    val status = MutableLiveData<DialogState>()

    /**
     * Sets LOADING before fetching the token. A token failure gives ERROR and sends no tracking
     * event. The redeem result is tracked with the code as id: value 1.0 on success, 0.0 on
     * failure.
     */
    fun redeemCode(code: String) {
        status.o(DialogState.LOADING)
        Ticketing.authTokenHandler.invoke().A(ioScheduler).observeOn(mainScheduler).subscribe({token ->
            velbeLixRepo.redeemTicket(token, code)
                .P(ioScheduler)
                .D(mainScheduler)
                .subscribe({
                    Ticketing.sendTrackingEvent("ticket", "input_forward_code", id = code, value = 1.0)
                    status.o(DialogState.COMPLETE)
                }, { error ->
                    a_2.f(error, "Failed redeeming ticket")
                    Ticketing.sendTrackingEvent("ticket", "input_forward_code", id = code, value = 0.0)
                    status.o(DialogState.ERROR)
                })

        }, Consumer{
            status.o(DialogState.ERROR)
        })
    }
}
