/*
 * Keeps the Application passed to init and builds a single BarTypeLoader from its string resources
 * the first time client is read.
 */
package app.elratec.di

import android.app.Application
import app.bar.predictor.BarTypeLoader
import app.config.AppConfig
import app.elratec.R
import com.cysanix.fs.bar.core.network.BarService
import com.cysanix.network.core.ICNetwork

object ServiceLocator {
    private lateinit var application: Application

    fun init(application: Application) {
        this.application = application
    }

    /**
     * Runs on the first read of client, so init must already have been called; otherwise the
     * lateinit application throws.
     */
    private val clientLazy = lazy {
        BarTypeLoader(
            clientId = application.getString(R.string.elratec_client_id),
            barService = ICNetwork.getService(
                application.getString(R.string.elratec_bar__url),
                BarService::class.java
            ),
            predictorRepository = AppConfig.predictor
        )
    }


	val client: BarTypeLoader by clientLazy
}
