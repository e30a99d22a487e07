/*
 * Builds ArticleViewModel instances from the repository and the io and ui schedulers it was given.
 */
package app.bridge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bridge.api.BridgeContentApi
import io.reactivex.Scheduler

class ArticleViewModelFactory(
    private val bridgeRepository: BridgeContentApi,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(
        modelClass: Class<T>
    ): T {
        // modelClass is ignored; the result is always an ArticleViewModel cast to T.
        @Suppress("UNCHECKED_CAST")
        return ArticleViewModel(
            bridgeRepository = bridgeRepository,
            io = ioScheduler,
            ui = uiScheduler
        ) as T
    }
}
