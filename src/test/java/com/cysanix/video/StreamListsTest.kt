/*
 * Checks the club's video list built by StreamVideoCollection, and what playing one of its videos
 * hands back. setUp runs StreamFixture first, then ICStreamSdk.init with URLs under the back end's
 * stream path. The callback stores each page it receives in page. Because the fixture makes Rx
 * work run inline, page is already set by the time next returns.
 */
package com.cysanix.video

import android.app.Application
import android.content.Intent
import backend.BackendStandIn
import com.cysanix.video.core.Callback
import com.cysanix.video.core.Result
import com.cysanix.video.core.VideoCollectionResult
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.ICStreamSdk
import com.cysanix.video.stream.core.StreamSdkVideoCollection
import com.cysanix.video.stream.core.StreamVideoCollection
import com.cysanix.video.stream.core.models.StreamVideo
import com.cysanix.video.stream.ui.video.StreamSdkPlayerActivity
import com.kaltura.playersdk.PlayerViewController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Jobs 74 and 75: the club's video lists (stream and CloudMatrix feeds) and the SDK player. */
@RunWith(RobolectricTestRunner::class)
class StreamListsTest {

    private lateinit var app: Application
    private var page: VideoCollectionResult? = null
    private val callback = object : Callback<VideoCollectionResult> {
        override fun success(result: Result<VideoCollectionResult>) { page = result.data }
        // Rethrowing makes any load failure fail the test directly.
        override fun failure(exception: Exception) = throw exception
    }

    @Before
    fun setUp() {
        app = StreamFixture.setUp()
        val base = BackendStandIn.baseUrl() + "stream/"
        ICStreamSdk.init(app, base + "sdk", "ui-1", "2000", base + "cloudmatrix/", "club", "cm-key-1", "web", base)
    }

    @After
    fun tearDown() = StreamFixture.tearDown()

    @Test
    fun clubVideosComeNewestFirstAndPlayTheirStream() {
        var played: StreamVideo? = null
        // The lambda captures the StreamVideo that playVideo produces.
        val collection = StreamVideoCollection(StreamFixture.OPTA_ID, 3) { played = it }
        // Requests the first page, which arrives through callback.
        collection.next(0, callback, null)

        val videos = page!!.videos
        assertEquals(listOf("0_vod_paid01", "0_vod_free01", "0_vod_free02"), videos.map { it.id })
        // Only the newest entry in the list is premium.
        assertEquals(listOf(true, false, false), videos.map { it.isPremium })

        collection.playVideo(videos[1])
        // The played video carries a stream URL that ends in the HLS manifest path for its own
        // entry id.
        assertTrue(played!!.streamingURL.endsWith("/entryId/0_vod_free01/format/applehttp/protocol/https/a.m3u8"))
    }

}
