/*
 * Drives the bar banner for a BarView. loadBar gets a token, fetches bar data on the io scheduler
 * and shows either the banner or a placeholder on the UI scheduler. Every subscription goes into
 * one CompositeDisposable that dispose releases, and a separately set listener can be handed the
 * loader's current bar type on demand.
 */
package bar

import android.webkit.URLUtil
import auth4.AuthRepository
import com.cysanix.fs.bar.core.network.model.BarModel
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.bar.predictor.BarTypeLoader
import logging.Logger

class BarPresenterImpl(
        private val authRepository: AuthRepository,
        private val barRepository: BarTypeLoader,
        private val ioScheduler: Scheduler,
        private val uiScheduler: Scheduler,
        private val view: BarView
) : BarPresenter {
    private var typeListener: ((BarModel.Type) -> Unit)? = null
    private val disposables = CompositeDisposable()

    override fun notifyBarType() {
        // Does nothing unless a bar type is already known and a listener is set; the type is not
        // replayed to a listener set later.
        barRepository.barType?.let { typeListener?.invoke(it) }
    }

    override fun setTypeListener(listener: ((BarModel.Type) -> Unit)?) {
        typeListener = listener
    }

    override fun loadBar() {

        authRepository.getAuthTokenOrAnonToken()
                .flatMap { barRepository.fetchBarData(it).subscribeOn(ioScheduler)  }
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe({
                    // A blank or malformed bannerUrl falls back to the placeholder, the same view
                    // shown after a failed fetch.
                    if (URLUtil.isValidUrl(it.bannerUrl)) {
                        view.showBanner(it.bannerUrl)
                    } else {
                        view.showPlaceholder()
                    }
                }, {
                    Logger.e(it)
                    view.showPlaceholder()
                })
                .addTo(disposables)
    }

    override fun dispose() {
        // A disposed CompositeDisposable also disposes anything added later, so loadBar after this
        // shows nothing.
        disposables.dispose()
    }
}
