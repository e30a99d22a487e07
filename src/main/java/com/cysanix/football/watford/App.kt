/*
 * Runs once per process as the Application. Each module's singleton is initialised in a fixed
 * order, tracking and push deep links are wired up, and then the DI component is built. The order
 * matters wherever a call reads something an earlier call set, as ProfileSetup does with
 * AppConfig.favouritesRepository. The debug flag is worked out once from the manifest's debuggable
 * bit and handed to every module that takes one. appComponent is assigned only near the end of
 * onCreate, so reading it earlier throws UninitializedPropertyAccessException.
 */
package com.cysanix.football.watford

import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.work.Configuration
import analytics.SnowplowEventTracker
import app.AppConfig
import app.auth.AuthManager
import app.bridge.BridgeUi
import app.elratec.di.ServiceLocator
import app.maps.MapsRepositoryHolder
import app.media.state.RemoteConfigManager
import app.profile.ProfileSetup
import app.tracking.EventTracker
import bridge.IcBridge
import com.belralin.icutils.utils.DeviceIdHelper
import com.cysanix.auth.providers.ICAuthProvider
import com.cysanix.auth.ui.ICAuthUi
import com.cysanix.notification.helper.onesignal.OneSignalHelper
import com.cysanix.opta.football.fixtures.ICFixtures
import com.cysanix.opta.football.match.ICMatch
import com.cysanix.opta.footballstandings.ICStandings
import com.cysanix.tracker.core.Tracker
import com.cysanix.football.watford.ui.main.MainActivity
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.youtube.v2.ICYouTube
import com.google.firebase.FirebaseApp
import notifications.NotificationManager2
import ticketing2.Ticketing
import app.di2.AppComponentImpl
import app.di2.AppModule
import app.di2.Injector
import app.imageloader.ImageLoader
import app.media.state.PreferencesStore
import app.network.NetworkClient
import app.startup.AppInitializer
import image.picasso.ICPicassoAdapter
import tracking2.TrackingHelper

/**
 * The manifest's application: starts the app's parts, then builds the one DI component that the
 * screens inject themselves from (appComponent) and injects itself.
 */
open class App : Application(), Configuration.Provider {

    lateinit var appComponent: Injector

    /**
     * Nothing in this class's code assigns it, and reading it before it is set throws.
     */
    lateinit var trackingHelper: TrackingHelper

    lateinit var preferencesStore: PreferencesStore

    override fun onCreate() {
        super.onCreate()
        // Infix and binds tighter than !=, so this reads as (flags and FLAG_DEBUGGABLE) != 0,
        // which is true for a debuggable build.
        val debug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

        // The parts' own initialisers come first: the component's providers use them when read.
        NetworkClient.init(cacheDir)
        ImageLoader.init(ICPicassoAdapter(this, debug))
        AppConfig.init(this, debug)
        // AuthManager.initialize starts ICNetwork; nothing above reads it.
        AuthManager.initialize(this, mapOf(ICAuthProvider.ELRATEC to emptyList()), getString(R.string.elratec_client_id), "", debug)
        ICAuthUi.init(this, debug)
        // The favouritesRepository argument is read here, after AppConfig.init above.
        ProfileSetup.setup(this, AppConfig.favouritesRepository)
        IcBridge.init(this)
        BridgeUi.initialize(getString(R.string.app_name), packageName, getString(R.string.bridge_html_base_url))
        // Because this is a lambda, the token is fetched each time BridgeUi calls it, not once at
        // start-up.
        BridgeUi.setAuthHandler { AppConfig.favouritesRepository.getAuthTokenOrAnonToken() }
        // This is a different AppConfig from the imported app.AppConfig, and the full name keeps
        // the two apart.
        app.config.AppConfig.init(this)
        ServiceLocator.init(this)
        ICMatch.init(this, getString(R.string.elratec_client_id), debug)
        ICFixtures.init(this)
        ICStandings.init(this, getString(R.string.opta_team_id))
        MapsRepositoryHolder.initialize(this)
        ICStreamVideo.init(this, getString(R.string.opta_team_id), false, getString(R.string.stream_partner_id),
            getString(R.string.stream_base_url), 10, false, false, false)
        ICYouTube.init(getString(R.string.youtube_api_key))
        // Read once and shared: ticketing gets it as the device id and Snowplow gets it as the
        // installation id.
        val deviceId = DeviceIdHelper.getDeviceId(filesDir)
        Ticketing.init(this, deviceId, getString(R.string.ticketing_buy_url),
            getString(R.string.ticketing_phone_number), enableFeedback = true, provider = ICAuthProvider.ELRATEC,
            disableNfcWhileDisplayingTickets = true, supportMemberships = true, supportSeasonTickets = true)
        // Tracking: screens and events posted on Tracker.broadcaster reach Snowplow.
        val eventTracker = EventTracker()
        Tracker.trackingManager = eventTracker
        eventTracker.addTrackers(SnowplowEventTracker(this, getString(R.string.snowplow_collector_uri),
            installationId = deviceId))
        // Push: a notification's deep link opens its screen in MainActivity.
        val push = OneSignalHelper(this)
        // Each deep-link string serves both as the push tag key and as the screen key passed to
        // MainActivity.createIntent.
        listOf(R.string.deeplink_map, R.string.deeplink_polls, R.string.deeplink_matches, R.string.deeplink_tickets)
            .map(::getString)
            .forEach { key -> push.addTagHandler(key) { startActivity(MainActivity.createIntent(this, key)) } }
        NotificationManager2.initialize(this, "screenKey", push)
        // Firebase is started explicitly before the remote-config fetch below.
        FirebaseApp.initializeApp(this)
        RemoteConfigManager.fetch()
        AppInitializer.init(this)

        appComponent = AppComponentImpl.builder().module(AppModule(this)).build()
        // This comes after the assignment above, so appComponent is already set when injectApp
        // runs.
        appComponent.injectApp(this)
    }

    /** WorkManager (ticket downloads) starts on first use with the default set-up. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().setDefaultProcessName(packageName).build()
}
