/*
 * Builds FaqViewModel from the values held by the factory, whatever class is asked for. The cast
 * to T is unchecked, so it holds only when FaqViewModel, or a supertype of it, is requested.
 */
package faq

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.help.faq.HelpRepository
import io.reactivex.Scheduler
import app.settings.help.ICSupport as SupportInfo

class FaqViewModelFactory (private val cdnUrl: String,
                           private val contactSupport: SupportInfo?,
                           private val helpRepository: HelpRepository,
                           private val ioScheduler: Scheduler,
                           private val uiScheduler: Scheduler
) : ViewModelProvider.Factory {

    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        return FaqViewModel(cdnUrl, contactSupport, helpRepository, ioScheduler, uiScheduler) as T
    }
}
