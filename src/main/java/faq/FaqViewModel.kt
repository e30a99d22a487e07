/*
 * Holds the FAQ screen state and starts a single FAQ load when the view model is built. state
 * begins as a default FaqViewState, and each result is written as a copy of the current value, so
 * fields the result does not touch are kept. The fetch runs on ioScheduler and reports on
 * uiScheduler. Its subscription joins disposables, which come from DisposableViewModel.
 */
package faq

import androidx.lifecycle.MutableLiveData
import com.belralin.icutils.utils.DisposableViewModel
import com.cysanix.settings.core.model.FaqContactSupport
import com.cysanix.settings.core.model.FaqHeader
import com.cysanix.settings.core.model.FaqItem
import app.help.faq.HelpRepository
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo
import app.settings.help.ICSupport as SupportInfo
import timber.log.Timber
import viewstate.ErrorState
import viewstate.IdleState

class FaqViewModel(
    private val cdnUrl: String,
    private val contactSupport: SupportInfo?,
    private val helpRepository: HelpRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : DisposableViewModel() {

    val state: MutableLiveData<FaqViewState> = MutableLiveData<FaqViewState>()

    init {
        state.value = FaqViewState()
        loadFaqs()
    }

    /**
     * The !! assertion relies on init setting a value before loadFaqs runs.
     */
    private fun currentState(): FaqViewState = state.value!!

    private fun loadFaqs() {
        val loadDisposable = helpRepository.fetchFaqs(cdnUrl)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe({
                // A successful load switches to IdleState and stores the items, with the support
                // section added when it is set up.
                state.value = currentState().copy(
                    viewState = IdleState,
                    faqs = itemsWithSupport(it)
                )
            }, {
                // postValue queues the update for the main thread and does not set it at once.
                state.postValue(currentState().copy(viewState = ErrorState(it)))
                Timber.e(it)
            })
        loadDisposable.addTo(disposables)
    }

    // Appends the contact-support section when support info is configured.
    private fun itemsWithSupport(list: List<FaqItem>): List<FaqItem> {
        // With no contactSupport the list comes back as it was. Otherwise a copy gets a header and
        // a support entry at its end, so 5 items become 7.
        contactSupport?.let {
            return list.toMutableList().apply {
                add(FaqHeader(it.supportHeader))
                add(
                    FaqContactSupport(
                        it.supportDescription,
                        it.supportLink,
                        it.supportEmailSubject,
                        it.buildVersion
                    )
                )
            }
        }
        return list
    }
}
