/*
 * Builds manifest URLs for live and on-demand video and audio from the manifest host, the partner
 * id and the live-coverage data. getLiveCoverage only returns the data and does not store it.
 * Every getter reads liveCoverageData, which has to be assigned separately, and returns an empty
 * string while it is null.
 */
package com.cysanix.video.stream.core.data.main

import app.auth.AuthManager
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.ICStreamSdk
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.stream.core.models.StreamLiveCoverageData
import io.reactivex.Single

class LiveStreamRepository {
  /**
   * Chosen once, when the object is built: the SDK partner id if that SDK is initialised,
   * otherwise the video partner id.
   */
  val partnerId = if (ICStreamSdk.isInitialised) {
    ICStreamSdk.partnerId
  } else {
    ICStreamVideo.streamPartnerId
  }

  val requiresLoginOnFreeVideos = ICStreamVideo.getRequiresLoginOnFreeVideos()

  /**
   * The partner id with "00" appended, so a partner id of 123 gives 12300.
   */
  private val subPartnerId = "${partnerId}00"

  private val manifestHost = ICStreamVideo.app.getString(R.string.stream_manifest_base_url)

  var liveCoverageData: StreamLiveCoverageData? = null

  fun getToken(): Single<String> = AuthManager.getToken()

  fun getLiveCoverage(countryCode: String): Single<StreamLiveCoverageData> {
    // A response with null data becomes an empty StreamLiveCoverageData instead of an error.
    return ICStreamVideo.videoService.getLiveCoverageDetails(ICStreamVideo.optaId, countryCode)
      .map { it.data ?: StreamLiveCoverageData() }
  }

  fun getVideoId() = liveCoverageData?.video ?: ""

  fun getAudioId() = liveCoverageData?.audio ?: ""

  fun getVideoStreamUrl(videoId: String): String {
    return "$manifestHost/p/$partnerId/sp/$subPartnerId/playManifest/entryId/$videoId/format/applehttp/protocol/https/a.m3u8"
  }

  fun getWideVineUrl(): String {
    return liveCoverageData?.wideVineURL ?: ""
  }

  /**
   * A non-null wideVineURL selects a DASH .mpd manifest, otherwise an HLS .m3u8 one. Both use the
   * coverage video id.
   */
  fun getLiveVideoStreamUrl(): String {
    if (liveCoverageData != null) {
      if (liveCoverageData!!.wideVineURL != null) {
        return "$manifestHost/p/$partnerId/sp/$subPartnerId/playManifest/entryId/${liveCoverageData!!.video}/format/mpegdash/protocol/https/a.mpd"
      } else {
        return "$manifestHost/p/$partnerId/sp/$subPartnerId/playManifest/entryId/${liveCoverageData!!.video}/format/applehttp/protocol/https/a.m3u8"
      }
    }

    return ""
  }

  fun getLiveAudioStreamUrl(): String {
    return if (liveCoverageData != null) {
      "$manifestHost/p/$partnerId/sp/$subPartnerId/playManifest/entryId/${liveCoverageData!!.audio}/format/applehttp/protocol/https/a.m3u8"
    } else {
      ""
    }
  }
}
