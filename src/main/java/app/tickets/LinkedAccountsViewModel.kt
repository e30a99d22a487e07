package app.tickets

import androidx.lifecycle.MutableLiveData
import com.belralin.icutils.utils.DisposableViewModel
import com.cysanix.ticketing.data.model.BelralinResponseBody
import com.cysanix.ticketing.data.model.TicketWalletAccountLinkResponseBodyData
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import retrofit2.HttpException
import ticketing.repository.VelbeLixRepository
import ticketing2.Ticketing

/**
 * Holds the linking dialog's state. Every subscription is added to disposables.
 */
class LinkedAccountsViewModel(
    val velbeLixRepo: VelbeLixRepository,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
): DisposableViewModel() {

    /**
     * Combiner for Single.zip over a list. Zip hands over results as an untyped array in the same
     * order as the link calls, so index i is the status of linkOptions[i].
     */
    private object LinkStatusExtractor: Function<Array<Any>, List<String>> {

        override fun apply(t: Array<Any>): List<String> {
            // If any entry of the array failed the operators will throw an exception. This means we can safely cast it.
            return t.map { (it as BelralinResponseBody<TicketWalletAccountLinkResponseBodyData>).status }
        }
    }

    val status = MutableLiveData<DialogState>()

    /**
     * Always logs the error first. An HttpException whose code() is 409 ends the dialog as COMPLETE. Any other
     * error, including one that is not an HttpException, gives ERROR.
     */
    private fun setErrorStatus(error: Throwable) {
        Logger.e(error)
        // A 409 response counts as complete.
        val apiException = error as? HttpException

        if(apiException?.code() == 409) {
            status.setValue(DialogState.COMPLETE)
        } else {
            status.setValue(DialogState.ERROR)
        }
    }

    /**
     * Sets LOADING, then links every available account. The result is COMPLETE only if every link
     * status equals "success". A null fsUserId is looked up as "". An empty link list gives
     * Single.zip no sources, so it fails with NoSuchElementException and the status becomes ERROR.
     */
    fun loadLinkedAccounts(fsUserId: String?) {
        Ticketing.getClient()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            // Set loading state
            .doOnSubscribe { status.setValue(DialogState.LOADING) }
            // Load the list of available elratec accounts to link
            .subscribe({ client ->
                velbeLixRepo.getAvailableLinks2(fsUserId ?: "")
                    // Link each account
                    .flatMap { linkOptions ->
                        // Zip all the singles together so we can set the status from the result of the linking.
                        Single.zip(
                            linkOptions
                                .map { account ->
                                    val sourceSystemUserId = account.sourceSystemUserId
                                    // With a null client, every link is sent with an empty
                                    // sourceSystem.
                                    val sourceSystem = client?.sourceSystem ?: ""

                                    velbeLixRepo.accountLink2(
                                        sourceSystem,
                                        fsUserId,
                                        sourceSystemUserId
                                    )
                                },
                            LinkStatusExtractor
                        )
                    }
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .subscribeBy(
                        onError = { setErrorStatus(it) },
                        onSuccess = { results ->
                            status.setValue(
                                if(results.all { it == "success" }) {
                                    DialogState.COMPLETE
                                } else {
                                    // A single status other than exactly "success" turns the whole
                                    // batch into ERROR.
                                    DialogState.ERROR
                                }
                            )
                        }
                    )
                    .addTo(disposables)
            }, { setErrorStatus(it) })
            .addTo(disposables)
    }
}
