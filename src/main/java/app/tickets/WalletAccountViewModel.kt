/*
 * Loads a user's wallet accounts and links new ones, exposing the results as LiveData for
 * WalletAccountFragment. loadAccounts first gets an auth token. It then fetches pending links and
 * account links together on the io scheduler and merges them on the main scheduler into a list of
 * TicketWalletMyAccountEmail, paired with the startLink flag. Failures from either step and the
 * outcome of linkAccount are posted as single-use AccountEvent values. Every subscription is held
 * in one CompositeDisposable, which is cleared when the ViewModel is.
 */
package app.tickets

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belralin.icutils.utils.ui.UIEvent
import com.cysanix.ticketing.data.model.BelralinResponseBody
import com.cysanix.ticketing.data.model.PendingLink
import com.cysanix.ticketing.data.model.TicketWalletLinkedAccount
import com.cysanix.ticketing.data.model.TicketWalletMyAccountEmail
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import logging.Logger
import ticketing.repository.VelbeLixRepository
import ticketing2.Ticketing

open class WalletAccountViewModel(
    private val velbeLixRepo: VelbeLixRepository,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler
) :
    ViewModel() {

    /**
     * Pair of the merged account list and the startLink flag of the load that produced it.
     */
    private var accountsData = MutableLiveData<Pair<List<TicketWalletMyAccountEmail>, Boolean>>()
    private val uiEvents = MutableLiveData<UIEvent<AccountEvent>>()
    private val events: LiveData<UIEvent<AccountEvent>> = uiEvents
    private val disposables = CompositeDisposable()

    fun getAccounts(): MutableLiveData<Pair<List<TicketWalletMyAccountEmail>, Boolean>> =
        accountsData

    fun getEvents(): LiveData<UIEvent<AccountEvent>> = events

    sealed class AccountEvent {
        object AccountLinked : AccountEvent()

        data class Error(val error: Throwable) : AccountEvent()
    }

    @SuppressLint("CheckResult")
    fun loadAccounts(startLink: Boolean) {
        // The fetch is nested inside the token subscription, so a token error skips it and posts
        // an Error event instead. zip waits for both requests and pairs their results. The casts
        // rely on the list order: pending links at index 0 and account links at index 1.
        disposables.add(Ticketing
            .authTokenHandler
            .invoke()
            .subscribe({ token ->
                disposables.add(Observable.zip(
                    listOf(
                        velbeLixRepo.getPendingLinks(token),
                        velbeLixRepo.getAccountLinks(token)
                    ),
                    { responses ->
                        (responses[0] as BelralinResponseBody<List<PendingLink>>) to (responses[1] as BelralinResponseBody<List<TicketWalletLinkedAccount>>)
                    }
                )
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .subscribe({ pair ->
                        val mappedData =
                            mutableListOf<TicketWalletMyAccountEmail>()
                        // Pending links come first, sorted by code, each as an unlinked entry with
                        // no accounts; a null data list adds nothing.
                        pair.first.data?.sortedWith(PendingLinkComparator)?.forEach { data ->
                            mappedData.add(
                                TicketWalletMyAccountEmail(
                                    email = data.verificationEmail,
                                    isLinked = false,
                                    accounts = listOf()
                                )
                            )
                        }
                        // Linked accounts are grouped by email, and the set keeps first-seen
                        // order. For example, links a@x/1, b@y/2 and a@x/3 give a@x with [1, 3],
                        // then b@y with [2].
                        pair.second.data?.let { list ->
                            val emailsSet = mutableSetOf<String>()
                            list.forEach {
                                emailsSet.add(it.email)
                            }

                            emailsSet.forEach { email ->
                                mappedData.add(
                                    TicketWalletMyAccountEmail(
                                        email = email,
                                        isLinked = true,
                                        accounts = list.filter { it.email == email }
                                    )
                                )
                            }
                        }
                        // setValue needs the main thread, which holds when mainScheduler is the
                        // main-thread scheduler, as the fragment's factory passes.
                        accountsData.setValue(mappedData to startLink)
                    }, { error ->
                        Logger.e(error, "Error getting my account")
                        uiEvents.setValue(UIEvent(AccountEvent.Error(error)))
                    }))
            }, { error ->
                Logger.e(error, "Error getting auth token")
                uiEvents.setValue(UIEvent(AccountEvent.Error(error)))
            }))
    }

    @SuppressLint("CheckResult")
    fun linkAccount(s: String?) {
        // A null s makes the call a no-op. Otherwise the client's sourceSystem and s are sent, and
        // success posts AccountLinked.
        if (s != null) disposables.add(Ticketing.getClient()
            .flatMapSingle { incClient ->
                velbeLixRepo.accountLink2(
                    incClient.sourceSystem, s, null
                )
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({
                uiEvents.setValue(UIEvent(AccountEvent.AccountLinked))
            }, { error ->
                Logger.e(error, "Error linking account")
                uiEvents.setValue(UIEvent(AccountEvent.Error(error)))
            }))
    }

    override fun onCleared() {
        // clear disposes every pending request, so none of them posts after the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

    private object PendingLinkComparator : Comparator<PendingLink> {
        /**
         * Orders pending links ascending by code.
         */
        override fun compare(o1: PendingLink, o2: PendingLink): Int {
            return compareValues(o1.code, o2.code)
        }
    }
}
