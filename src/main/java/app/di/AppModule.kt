/*
 * Holds process-wide settings and builds the banner and motm repositories the first time each is
 * read. init stores the application, client id and debug flag. Each repository getter reads a lazy
 * value whose initializer object takes a URL string resource from appContext, asks ICNetwork for a
 * service at that URL and wraps it in a repository. init must therefore run before either
 * repository is read; otherwise reading the lateinit appContext throws.
 */
package app.di

import android.app.Application
import app.AppConfig
import com.cysanix.fs.motm.data.banner.network.BannerService
import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.fs.motm.data.motm.network.MotmService
import com.cysanix.network.core.ICNetwork
import data.banner.BannerRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers

internal object AppModule {
    val bannerRepository: BannerRepository
        get() = bannerRepositoryLazy.value

    val motmRepository: MotmRepository
        get() = motmRepositoryLazy.value

    object BannerRepositoryInitializer : () -> BannerRepository {
        override fun invoke() = run {
            val url = appContext.getString(ResourceKeys.bannerUrl)
            val service = ICNetwork.getService(url, BannerService::class.java)
            BannerRepository(service)
        }
    }

    object MotmRepositoryInitializer : () -> MotmRepository {
        override fun invoke() = run {
            val url = appContext.getString(ResourceKeys.motmUrl)
            val service = ICNetwork.getService(url, MotmService::class.java)
            MotmRepository(
                service,
                AppConfig.favouritesRepository,
                Schedulers.io(),
                AndroidSchedulers.mainThread(),
            )
        }
    }

    lateinit var clientId: String
    lateinit var appContext: Application
    var debugEnabled: Boolean = false

    /**
     * The default lazy mode is synchronized, so concurrent first reads build one repository. If
     * the initializer throws, the value stays unset and the next read tries again.
     */
    private val bannerRepositoryLazy = lazy(BannerRepositoryInitializer)

    private val motmRepositoryLazy = lazy(MotmRepositoryInitializer)

    fun init(
        app: Application,
        clientId: String,
        debugEnabled: Boolean = false
    ) {
        this.appContext = app
        this.clientId = clientId
        this.debugEnabled = debugEnabled
    }

}
