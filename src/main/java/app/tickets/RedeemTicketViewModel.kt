/*
 * Redeems a ticket code in two steps: it first fetches an auth token on the io scheduler, then
 * passes that token to the repository. Progress is reported through status, which starts at
 * LOADING and ends at COMPLETE or ERROR, and is set on the main scheduler. Each result of the
 * redeem call is also sent as a tracking event.
 */
package app.tickets

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import logging.Logger
import ticketing.repository.VelbeLixRepository
import ticketing2.Ticketing

class RedeemTicketViewModel(
    private val velbeLixRepo: VelbeLixRepository,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) : ViewModel() {

    val status = MutableLiveData<DialogState>()

    fun redeemCode(code: String) {
        status.setValue(DialogState.LOADING)
        Ticketing.authTokenHandler.invoke().subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe({token ->
            velbeLixRepo.redeemTicket(token, code)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({
                    // A value of 1.0 marks success, and the error branch sends the same event with
                    // 0.0.
                    Ticketing.sendTrackingEvent("ticket", "input_forward_code", label = code, value = 1.0)
                    status.setValue(DialogState.COMPLETE)
                }, { error ->
                    Logger.e(error, "Failed redeeming ticket")
                    Ticketing.sendTrackingEvent("ticket", "input_forward_code", label = code, value = 0.0)
                    status.setValue(DialogState.ERROR)
                })

        }, Consumer{
            // A failure to get the token sets ERROR but is neither logged nor tracked.
            status.setValue(DialogState.ERROR)
        })
    }
}
