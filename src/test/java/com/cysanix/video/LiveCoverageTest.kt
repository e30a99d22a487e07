/*
 * Drives MainStreamPresenter against the local test back end, using a fake view that records
 * callbacks as strings in events. StreamFixture.setUp prepares auth and ICStreamVideo. The
 * computation scheduler is then swapped for a TestScheduler, so the polling interval only advances
 * when the test moves the clock. The view supplies the country code, which decides whether
 * coverage is reported. The play calls read the coverage the presenter has already fetched, so
 * checkLiveCoverage must come first.
 */
package com.cysanix.video

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Location
import android.location.LocationManager
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.video.stream.core.ICLocationManager
import com.cysanix.video.stream.core.data.main.LiveStreamRepository
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.core.models.StreamLiveCoverageData
import com.cysanix.video.stream.core.models.StreamVideo
import com.cysanix.video.stream.ui.main.presenter.MainStreamPresenter
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Jobs 76 and 77: live coverage polled for the user's country, the live buttons, and the country check. */
@RunWith(RobolectricTestRunner::class)
class LiveCoverageTest {

    /**
     * Virtual clock for computation-scheduler work; nothing timed fires until advanceTimeBy is
     * called.
     */
    private val clock = TestScheduler()
    private val events = mutableListOf<String>()

    /**
     * The coverage, play and error callbacks append to events; the remaining callbacks do nothing.
     */
    private inner class View(private val country: String) : MainStreamContract.View {
        override fun getCountryCode(): Single<String> = Single.just(country)
        override fun onCheckLiveCoverageSuccess(hasVideo: Boolean, hasAudio: Boolean) { events += "coverage $hasVideo $hasAudio" }
        override fun onPlayLiveVideoSuccess(id: String, url: String, wideVineUrl: String) { events += "video $id $url" }
        override fun onPlayLiveAudioSuccess(id: String, url: String) { events += "audio $id $url" }
        override fun onLoginError(error: Throwable) { events += "login error" }
        override fun onCheckLiveCoverageError(error: Throwable) { events += "coverage error" }
        override fun onPlayVideoSuccess(url: String, id: String, isLive: Boolean, title: String?, subtitle: String?) {}
        override fun onLoginSuccess() {}
        override fun onRequestingLogin() {}
        override fun onCheckAudioStatusError(error: Throwable) {}
        override fun onCheckAudioStatusSuccess(isAudioPlaying: Boolean) {}
        override fun promptForLocation() {}
        override fun isAudioPlaying(): Single<Boolean> = Single.just(false)
        override fun stopAudio() {}
        override var onAudioClickListener: (isPlaying: Boolean) -> Unit = {}
    }

    @Before
    fun setUp() {
        StreamFixture.setUp()
        // Must follow StreamFixture.setUp. Its tearDown resets RxJavaPlugins, which also clears
        // this handler.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun tearDown() = StreamFixture.tearDown()

    /**
     * Trampoline schedulers run subscriptions inline, so events is filled before each presenter
     * call returns.
     */
    private fun presenter(country: String) =
        MainStreamPresenter(View(country), LiveStreamRepository(), Schedulers.trampoline(), Schedulers.trampoline(), TrackingBroadcaster())

    @Test
    fun coverageIsPolledEveryThirtySecondsForTheCountry() {
        // The first check reports at once, before any virtual time has passed.
        presenter("GB").checkLiveCoverage()
        assertEquals(listOf("coverage true true"), events)

        // Advancing 30 virtual seconds fires exactly one more poll, adding a second entry.
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        assertEquals(listOf("coverage true true", "coverage true true"), events)

        events.clear()
        // A fresh presenter for FR gets neither video nor audio; events was cleared, so only its
        // report is present.
        presenter("FR").checkLiveCoverage()
        assertEquals(listOf("coverage false false"), events)
    }

    @Test
    fun liveButtonsPlayTheManifestsOfTheCoverage() {
        val presenter = presenter("GB")
        presenter.checkLiveCoverage()
        presenter.onPlayLiveVideo()
        presenter.onPlayLiveAudio()

        val manifest = "http://127.0.0.1:8089/stream/p/2000/sp/200000/playManifest/entryId"
        // events[0] is the coverage report, so video and audio are entries 1 and 2. Each URL is
        // the manifest base plus the entry id and the HLS format.
        assertEquals("video $manifest/0_live_video/format/applehttp/protocol/https/a.m3u8 0_live_video", events[1])
        assertEquals("audio $manifest/0_live_audio/format/applehttp/protocol/https/a.m3u8 0_live_audio", events[2])
    }

    @Test
    fun drmCoverageIsPlayedAsDash() {
        val repository = LiveStreamRepository()
        // Setting the coverage data directly skips the network. With a license URL present, the
        // stream URL switches to MPEG-DASH.
        repository.liveCoverageData = StreamLiveCoverageData("0_live_drm", null, "http://127.0.0.1:8089/stream/drm/license")

        assertTrue(repository.getLiveVideoStreamUrl().endsWith("/sp/200000/playManifest/entryId/0_live_drm/format/mpegdash/protocol/https/a.mpd"))
        assertEquals("", LiveStreamRepository().getLiveVideoStreamUrl())
    }

}
