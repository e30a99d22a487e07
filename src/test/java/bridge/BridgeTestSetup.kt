package bridge

import android.os.Looper
import app.bridge.BridgeUi
import app.imageloader.ImageLoader
import app.network.NetworkClient
import app.video.VideoPlaybackType
import backend.BackendStandIn
import image.picasso.ICPicassoAdapter
import io.reactivex.Single
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the back end and the Bridge SDK as the app does, and records the events it sends. */
object BridgeTestSetup {
    val events = mutableListOf<Pair<VideoPlaybackType, String>>()
    private var imagesReady = false

    fun start(token: String = "reader") {
        BackendStandIn.start()
        val app = RuntimeEnvironment.getApplication()
        NetworkClient.init(app.cacheDir)
        // Picasso keeps one instance per process
        if (!imagesReady) ImageLoader.init(ICPicassoAdapter(app)).also { imagesReady = true }
        IcBridge.init(app)
        BridgeUi.initialize("Watford FC", app.packageName, "http://127.0.0.1:8089/bridge-cms/")
        BridgeUi.setAuthHandler { Single.just(token) }
        events.clear()
        BridgeUi.registerEventListeners(VideoPlaybackType.values().map { type -> type to { id: String -> events.add(type to id); Unit } })
    }

    /** Runs the main looper until check holds, letting io threads finish their requests. */
    fun waitUntil(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(25)
        }
        fail("timed out")
    }
}
