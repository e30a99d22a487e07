/*
 * Backs a ticket screen that loads or receives a ticket, activates it, creates a transfer code,
 * reads a user name and fetches a wallet pass URL, and it exposes each result through LiveData.
 * The activation, transfer and profile calls use RxJava: each fetches an auth token on
 * ioScheduler, and on mainScheduler it then subscribes to the repository call. loadTicket and
 * onAddToGoogleWalletClick use coroutines in viewModelScope and await the same token source.
 * LiveData is always written with value, from the main scheduler or a main dispatcher.
 */
package ticketing.ui.ticket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import retrofit2.HttpException as TicketApiException
import com.belralin.icutils.utils.ui.UIEvent
import com.cysanix.ticketing.data.model.TicketActivation
import com.cysanix.ticketing.data.model.TicketWalletSingleTicketData
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import logging.Logger
import ticketing.datasource.NfcDataSource
import ticketing.repository.VelbeLixRepository
import ticketing2.Ticketing
import ticketing2.exceptionHandler

class TicketViewModel(
    private val velbeLixRepo: VelbeLixRepository,
    private val nfcDataSource: NfcDataSource,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler,
) : ViewModel() {
    private val ticketData = MutableLiveData<TicketWalletSingleTicketData>()
    /**
     * Read-only view of ticketData; publishTicket and loadTicket are its only writers.
     */
    val ticket = ticketData as LiveData<TicketWalletSingleTicketData>

    /**
     * Holds ticketId paired with res.data, and res.data may itself be null.
     */
    val activationResult = MutableLiveData<Pair<String, TicketActivation?>>()
    val activationError = MutableLiveData<TicketApiException>()

    val transferCode = MutableLiveData<String>()
    /**
     * Set to true on a token failure or a transfer failure, and never reset to false here.
     */
    val transferFailed = MutableLiveData<Boolean>()

    val elraTecName = MutableLiveData<String>()

    private val uiEventData = MutableLiveData<UIEvent<TicketUiEvent>>()
    val uiEvents = uiEventData as LiveData<UIEvent<TicketUiEvent>>

    /**
     * Tracks the outer token subscriptions and also the inner repository subscriptions they start,
     * so onCleared disposes all of them.
     */
    private val disposables = CompositeDisposable()

    sealed class TicketUiEvent {
        data class SuccessEvent(val url: String) : TicketUiEvent()
        data class ErrorEvent(val error: Throwable) : TicketUiEvent()
    }

    private fun emitUiEvent(event: TicketUiEvent) {
        uiEventData.value = UIEvent(event)
    }

    fun activateTicket(ticketId: String) {
        // The repository call is nested in the token callback, so it starts only after a token
        // arrives.
        disposables.add(Ticketing.authTokenHandler()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ authToken ->
                disposables.add(velbeLixRepo
                    .activateTicket(authToken, ticketId)
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .subscribe({ res ->
                        activationResult.value = Pair(ticketId, res.data)
                    }, { error ->
                        Logger.e(error, "Failed to activate ticket")
                        if (error is TicketApiException) {
                            // Only TicketApiException reaches activationError; other activation
                            // errors post a null result, which the screen shows as an error.
                            activationError.value = error
                        } else {
                            activationResult.value = null
                        }
                    }))
            }, { error ->
                Logger.e(error)
                // A token failure posts a null result, like a non-HTTP activation error.
                activationResult.value = null
            }))
    }

    fun loadElraTec() {
        // Failures are only logged, so elraTecName keeps its previous value.
        disposables.add(Ticketing.profileHandler()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ fullUserResult ->
                elraTecName.value = fullUserResult.name
            }, { error ->
                Logger.e(error, "Failed to get ElraTec user")
            }))
    }

    fun publishTicket(ticket: TicketWalletSingleTicketData) {
        ticketData.value = ticket
    }

    fun loadTicket(ticketId: String) {
        val dispatcher = Ticketing.dispatchers
        // If the token fetch or the ticket fetch fails, the failure goes to exceptionHandler and
        // ticketData is not updated.
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            val authToken: String =
                withContext(dispatcher.io) {
                    Ticketing.authTokenHandler().await()
                }

            val ticket = withContext(dispatcher.io) {
                // awaitFirst takes only the first emission of getTickets and throws if the stream
                // completes empty.
                val tickets = velbeLixRepo
                    .getTickets(authToken)
                    .awaitFirst()
                // With tickets [A, B] and ticketId B, B is chosen; a missing id or a null data
                // list gives null.
                tickets.data?.firstOrNull {
                    it.id == ticketId
                }
            }

            // A missing ticket leaves the current value in place instead of clearing it.
            if (ticket != null) {
                ticketData.value = ticket
            }
        }
    }

    fun onAddToGoogleWalletClick(ticket: TicketWalletSingleTicketData) {
        // Failures are reported to the UI as an ErrorEvent on the main thread
        val errorHandler = CoroutineExceptionHandler { _, error ->
            viewModelScope.launch(Dispatchers.Main) {
                emitUiEvent(TicketUiEvent.ErrorEvent(error))
            }
        }

        // Both the token await and the pass URL lookup run on Dispatchers.Default.
        viewModelScope.launch(Dispatchers.Default + errorHandler) {
            val authToken: String = Ticketing.authTokenHandler().await()

            // Season tickets use the membership pass lookup and all other tickets use the ticket
            // pass lookup, both keyed by ticket.id.
            val nfcPassUrl = if (ticket.isSeasonTicket) {
                nfcDataSource.getMembershipNFCPassUrl(authToken, ticket.id)
            } else {
                nfcDataSource.getTicketNFCPassUrl(authToken, ticket.id)
            }
            withContext(Dispatchers.Main) {
                emitUiEvent(TicketUiEvent.SuccessEvent(nfcPassUrl))
            }
        }
    }

    fun generateTransferCode(ticketId: String) {
        disposables.add(Ticketing.authTokenHandler()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ authToken ->
                disposables.add(velbeLixRepo
                    .transferTicket(authToken, ticketId)
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .subscribe({ code ->
                        transferCode.value = code.data?.code
                    }, { error ->
                        Logger.e(error, "Failed to generate ticket transfer code")
                        transferFailed.value = true
                    }))
            }, { error ->
                transferFailed.value = true
                Logger.e(error)
            }))
    }

    override fun onCleared() {
        // Disposing every tracked subscription stops the callbacks from writing LiveData after
        // clearing, while viewModelScope cancels the coroutines by itself.
        disposables.clear()
        super.onCleared()
    }
}
