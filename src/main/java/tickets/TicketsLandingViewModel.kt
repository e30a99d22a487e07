/*
 * Decides which URL the buy-online flow opens and builds the data for the feedback email.
 * checkElraTecLogin chains four steps: read the current ElraTec login state once, fetch a bearer
 * token, fetch account links and, when exactly one account comes back, request a tickets SSO
 * token. A successful response with a URL posts that URL. The branches for not logged in, no
 * single account, a non-success status and each error fall back to postBuyUrl. Results are
 * delivered as UIEvent wrappers on LiveData so the fragment handles each one once. Every
 * subscription is added to disposables.
 */
package tickets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.AppConfig as ElraTecAuth
import com.belralin.icutils.utils.DisposableViewModel
import com.belralin.icutils.utils.ui.UIEvent
import com.cysanix.auth.providers.ICAuthProvider
import io.reactivex.Scheduler
import logging.Logger
import app.profile.ProfileSetup as FanScoreProfile
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import ticketing.repository.VelbeLixRepository
import ticketing2.Ticketing

/**
 * Resolves the ticket purchase URL, using a ElraTec SSO link when possible, and produces the
 * feedback email event.
 */
class TicketsLandingViewModel(
    private val velbeLixRepo: VelbeLixRepository,
    val io: Scheduler,
    val mainThread: Scheduler
) :
    DisposableViewModel() {

    /**
     * Exposed as MutableLiveData, and written both by postBuyUrl and directly by the SSO branch.
     */
    val buyUrlLiveData = MutableLiveData<UIEvent<String>>()
    private val uiEventsMutable = MutableLiveData<UIEvent<TicketsUiEvent>>()
    val uiEvents: LiveData<UIEvent<TicketsUiEvent>> get() = uiEventsMutable

    val repo: VelbeLixRepository
        get() = velbeLixRepo

    /**
     * Posts the plain configured URL. It uses setValue, so it must be called on the main thread.
     */
    fun postBuyUrl() {
        buyUrlLiveData.value = UIEvent(Ticketing.buyUrl)
    }

    fun checkElraTecLogin() {
        // firstOrError takes only the current login state. If the stream completes without a
        // value, that becomes an error and goes to the fallback.
        val disposable =
            ElraTecAuth.favouritesRepository.observeLoggedIn().firstOrError().subscribe({ isElraTecLoggedIn ->
                if (isElraTecLoggedIn) {
                    ElraTecAuth.favouritesRepository.getBearerToken()
                        .subscribe({ elraTecToken ->
                            repo.getAccountLinks(elraTecToken)
                                .subscribeOn(io)
                                .observeOn(mainThread)
                                .subscribe({ response ->
                                    val accounts = response.data
                                    // Only a single linked account is used. With zero accounts,
                                    // several accounts or null data, for example two accounts,
                                    // size is 2 and the plain URL is posted.
                                    if (accounts?.size == 1) {
                                        val account = response.data?.firstOrNull()
                                        account?.let { account ->
                                            repo.getTicketsSsoToken(
                                                elraTecToken,
                                                account.id.toString()
                                            )
                                                .subscribeOn(io)
                                                .observeOn(mainThread)
                                                .subscribe({ response ->
                                                    if (response.status == "success") {
                                                        val url = response.data?.url
                                                        if (url != null) {
                                                            buyUrlLiveData.value = UIEvent(url)
                                                        } else {
                                                            postBuyUrl()
                                                        }
                                                    } else {
                                                        postBuyUrl()
                                                    }
                                                }, { throwable ->
                                                    Logger.e(
                                                        throwable,
                                                        "Failed to get Tickets SSO token"
                                                    )
                                                    postBuyUrl()
                                                }).addTo(disposables)
                                        }
                                    } else {
                                        postBuyUrl()
                                    }
                                }, { throwable ->
                                    Logger.e(throwable, "Failed to get account links")
                                    postBuyUrl()
                                }).addTo(disposables)
                        }, { throwable ->
                            Logger.e(throwable, "Failed to get elratec token")
                            postBuyUrl()
                        }).addTo(disposables)
                } else {
                    postBuyUrl()
                }
            }, { throwable ->
                Logger.e(throwable, "Failed to check if logged into elratec")
                postBuyUrl()
            })

        // This outer subscription and the inner ones are tracked, and released with the view model.
        disposable.addTo(disposables)
    }

    /**
     * onErrorReturn replaces any profile failure with "N/A", so an email event is still posted and
     * the user can send feedback without a known address.
     */
    fun loadProfileEmail() {
        FanScoreProfile.profileRepository.getUserProfile2()
            .map { it.email }
            .onErrorReturn { "N/A" }
            .subscribeOn(io)
            .observeOn(mainThread)
            .subscribeBy(Logger::e) { emailValue ->
                val isElratecAccount = Ticketing.authProvider == ICAuthProvider.ELRATEC
                uiEventsMutable.value = UIEvent(TicketsUiEvent.ShowEmailEvent(isElratecAccount, emailValue))
            }.addTo(disposables)
    }

    /**
     * Sealed, so the fragment's when can list every kind of event. ShowEmailEvent is the only one.
     */
    sealed class TicketsUiEvent {
        class ShowEmailEvent(val elraTecAccount: Boolean, val userEmailAddress: String) : TicketsUiEvent()
    }
}
