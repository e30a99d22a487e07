package bridge

import app.bridge.BridgeUi
import android.content.Context
import app.imageloader.ImageLoader
import app.imageloader.ImageLoaderBuilder
import app.imageloader.ImageLoaderEngine
import app.imageloader.ImageLoaderProvider
import app.network.NetworkClient
import app.video.VideoPlaybackType
import backend.BackendStandIn
import io.reactivex.Single
import org.robolectric.RuntimeEnvironment

/** Starts the back end and the Bridge SDK as the app does, and records the events it sends. */
object BridgeTestSetup {
    val events = mutableListOf<Pair<VideoPlaybackType, String>>()

    fun start(token: String = "reader") {
        BackendStandIn.start()
        val app = RuntimeEnvironment.getApplication()
        NetworkClient.init(app.cacheDir)
        // No image is fetched here: each load ends as a failed one, showing the error image
        ImageLoader.init(object : ImageLoaderProvider, ImageLoaderEngine {
            override fun getImageLoader() = this
            override fun load(context: Context, builder: ImageLoaderBuilder) = builder.onImageError()
        })
        IcBridge.init(app)
        BridgeUi.initialize("Watford FC", app.packageName, "http://127.0.0.1:8089/bridge-cms/")
        BridgeUi.setAuthHandler { Single.just(token) }
        events.clear()
        BridgeUi.registerEventListeners(VideoPlaybackType.values().map { type -> type to { id: String -> events.add(type to id); Unit } })
    }

}
