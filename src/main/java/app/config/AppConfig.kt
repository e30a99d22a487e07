/*
 * Holds the application context and client id set by init, and lazily builds a PredictorRepository
 * from a network service plus I/O and main-thread schedulers. init must run before clientId or
 * predictor is first read, or the lateinit properties throw.
 */
package app.config

import android.app.Application
import app.config2.PredictorRepository
import com.cysanix.auth.ui.R
import com.cysanix.fs.predictor.data.network.PredictorService
import com.cysanix.network.core.ICNetwork
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers

object AppConfig {
    private lateinit var appContext: Application
    lateinit var clientId: String

    fun init(appContext: Application) {
        this.appContext = appContext
        clientId = appContext.getString(R.string.elratec_client_id)
    }

    //Predictor service
    val predictor: PredictorRepository by lazy {
        // The lazy block runs once, on the first read of predictor, and later reads return that
        // same repository.
        val authRepository = app.AppConfig.favouritesRepository
        val predictorUrl = appContext.getString(R.string.predictor_core__predictor_url)
        val predictorService = ICNetwork.getService(predictorUrl, PredictorService::class.java)
        val ioScheduler = Schedulers.io()
        val mainScheduler = AndroidSchedulers.mainThread()
        PredictorRepository(authRepository, predictorService, ioScheduler, mainScheduler)
    }
}
