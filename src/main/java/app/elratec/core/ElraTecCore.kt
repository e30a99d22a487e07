/*
 * Holds the application set by init and, on first use, builds a private polls repository from a
 * network service whose base URL comes from a string resource, with I/O and main-thread
 * schedulers.
 */
package app.elratec.core

import android.app.Application
import app.AppConfig
import app.polls.PollsRepository
import com.cysanix.fs.polls.data.network.PollsService
import com.cysanix.network.core.ICNetwork
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers

object ElraTecCore {
    lateinit var appContext: Application

    fun init(app: Application, enableElraTec: Boolean = false) {
        appContext = app

        val clientId = app.getString(R.string.elratec_client_id)
    }

    /**
     * Built lazily from appContext, so init must run before the first access, or reading the
     * lateinit property throws.
     */
    private val repository by lazy {
        PollsRepository(
            service = ICNetwork.getService(
                appContext.getString(R.string.elratec_polls_core__polls_url),
                PollsService::class.java
            ),
            authRepository = AppConfig.favouritesRepository,
            ioScheduler = Schedulers.io(),
            uiScheduler = AndroidSchedulers.mainThread()
        )
    }
}
