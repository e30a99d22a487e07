/*
 * Builds a BarPresenterImpl for a given BarView, wired to app-wide repositories and RxJava
 * schedulers. Each property has a custom getter, so every createPresenter call reads AppConfig,
 * ServiceLocator and the scheduler sources again instead of caching them.
 */
package bar

import app.AppConfig
import auth4.AuthRepository
import app.elratec.di.ServiceLocator
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import app.bar.predictor.BarTypeLoader

object BarPresenterFactory {
    val authRepository: AuthRepository
        get() = AppConfig.favouritesRepository
    val barRepository: BarTypeLoader
        get() = ServiceLocator.client
    val ioScheduler: Scheduler
        get() = Schedulers.io()
    val uiScheduler: Scheduler
        get() = AndroidSchedulers.mainThread()

    fun createPresenter(view: BarView): BarPresenter {
        return BarPresenterImpl(
                authRepository = authRepository,
                barRepository = barRepository,
                ioScheduler = ioScheduler,
                uiScheduler = uiScheduler,
                view = view
        )
    }
}
