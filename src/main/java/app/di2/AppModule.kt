package app.di2

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import app.AppConfig
import app.bridge.ArticleViewModelFactory
import app.bridge.api.BridgeContentApi
import app.network.NetworkClient
import auth4.AuthRepository
import bridge.IcBridge
import com.cysanix.football.watford.R
import com.cysanix.football.watford.data.onboarding.OnboardingService
import com.cysanix.fs.motm.data.motm.MotmRepository
import com.cysanix.opta.football.fixtures.ICFixtures
import com.cysanix.opta.football.fixtures.data.FootballFixturesRepo
import com.cysanix.opta.football.match.ICMatch
import com.cysanix.opta.football.match.main.data.FootballMatchRepository
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.video.stream.core.StreamNewFlowViewModelFactory
import com.cysanix.video.stream.core.data.main.LiveStreamRepository
import retrofit2.converter.gson.GsonConverterFactory as ConverterFactory
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import app.di.AppModule as MotmProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Most members are getters, so each read runs again. For example, articleViewModelFactory returns
 * a new factory on every access.
 */
class AppModule(private val appContext: Application) {

    fun provideOnboardingService(): OnboardingService {
        val profileUrl = appContext.getString(R.string.elratec_profile_core__profile_url)
        // The shared client must be initialised before defaultClient is read, so these two lines
        // must stay in this order.
        NetworkClient.shared.checkInitialized()
        val client: OkHttpClient = NetworkClient.shared.getDefaultClient()
        // The profile URL resource is used as Retrofit's base URL, and Retrofit rejects a base URL
        // whose path does not end in "/".
        return Retrofit.Builder()
            .baseUrl(profileUrl)
            .client(client)
            .addConverterFactory(ConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(OnboardingService::class.java)
    }

    fun provideLiveStreamRepository(): LiveStreamRepository {
        return LiveStreamRepository()
    }

    /**
     * Uses the same io and main-thread schedulers as the properties below, so streams subscribe on
     * io and observe on the main thread.
     */
    fun provideStreamViewModelFactory(): StreamNewFlowViewModelFactory {
        return StreamNewFlowViewModelFactory(
            ioScheduler,
            mainThreadScheduler
        )
    }

    val motmRepository: MotmRepository
        get() = MotmProvider.motmRepository

    val footballMatchRepository: FootballMatchRepository
        get() = ICMatch.footballMatchRepository

    val footballFixturesRepo: FootballFixturesRepo
        get() = ICFixtures.footballFixturesRepo

    val articleViewModelFactory: ArticleViewModelFactory
        get() = ArticleViewModelFactory(IcBridge.bridge, ioScheduler, mainThreadScheduler)

    val ioScheduler: Scheduler
        get() = Schedulers.io()

    val mainThreadScheduler: Scheduler
        get() = AndroidSchedulers.mainThread()

    val bridgeContentApi: BridgeContentApi
        get() = IcBridge.bridge

    val resources: Resources
        get() = appContext.resources

    val context: Context
        get() = appContext

    /**
     * The preferences file is named after the app_name string from the auth UI module. Changing
     * that string switches to another file, and earlier saved values are no longer read.
     */
    val sharedPreferences: SharedPreferences
        get() = appContext.getSharedPreferences(
            appContext.resources.getString(com.cysanix.auth.ui.R.string.app_name),
            Context.MODE_PRIVATE
        )

    val elratecClientId: String
        get() = appContext.resources.getString(com.cysanix.auth.ui.R.string.elratec_client_id)

    val cmsProvider: String
        get() = appContext.getString(R.string.cms_provider)

    val matchSourceSystem: String
        get() = appContext.resources.getString(R.string.match_source_system)

    val optaTeamId: String
        get() = appContext.getString(R.string.opta_team_id)

    val tracker: TrackingBroadcaster
        get() = Tracker.getBroadcaster()

    /**
     * Read from a boolean resource, so the value can differ by build or resource qualifier without
     * code changes.
     */
    val isForceOnboarding: Boolean
        get() = appContext.resources.getBoolean(R.bool.force_onboarding)

    val authRepository: AuthRepository
        get() = AppConfig.favouritesRepository
}
