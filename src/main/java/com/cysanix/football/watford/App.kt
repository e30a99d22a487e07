package com.cysanix.football.watford

import android.app.Application
import android.content.pm.ApplicationInfo
import app.AppConfig
import app.di2.AppComponentImpl
import app.di2.AppModule
import app.di2.Injector
import app.imageloader.ImageLoader
import app.media.state.PreferencesStore
import app.network.NetworkClient
import app.startup.AppInitializer
import com.cysanix.network.core.ICNetwork
import image.picasso.ICPicassoAdapter
import tracking2.TrackingHelper

/**
 * The manifest's application: starts the app's parts, then builds the one DI component that the
 * screens inject themselves from (appComponent) and injects itself.
 */
class App : Application() {

    lateinit var appComponent: Injector

    lateinit var trackingHelper: TrackingHelper

    lateinit var preferencesStore: PreferencesStore

    override fun onCreate() {
        super.onCreate()
        val debug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

        // The parts' own initialisers come first: the component's providers use them when read.
        NetworkClient.init(cacheDir)
        ICNetwork.init(this, debug)
        ImageLoader.init(ICPicassoAdapter(this, debug))
        AppConfig.init(this, debug)
        AppInitializer.init(this)

        appComponent = AppComponentImpl.builder().module(AppModule(this)).build()
        appComponent.injectApp(this)
    }
}
