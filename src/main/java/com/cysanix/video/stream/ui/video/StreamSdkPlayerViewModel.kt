/*
 * Builds the Kaltura player config for one entry. When no ks session was supplied, it first
 * fetches one from the session repository, then publishes the config and routes errors to two
 * error LiveData. The fragment reports playback state through onVideoStarted, onVideoStopped and
 * onVideoCompleted. These calls record one viewed segment (start and end position, duration, start
 * time) and post a started, stopped or completed event. onCleared cancels the pending fetch and
 * posts the segment if a completion has not already posted it.
 */
package com.cysanix.video.stream.ui.video

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belralin.icutils.utils.toFormattedString
import com.belralin.icutils.utils.ui.UIEvent
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.tracker.core.models.BroadcastAudioVisual
import com.cysanix.tracker.core.models.BroadcastEvent
import com.cysanix.video.stream.core.ICStreamSdk
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.core.data.session.StreamSdkSessionRepository
import com.kaltura.playersdk.KPPlayerConfig
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Date
import timber.log.Timber

/**
 * ViewModel for the [StreamSdkPlayerFragment].
 */
internal class StreamSdkPlayerViewModel(
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val trackingBroadcaster: TrackingBroadcaster,
    private val isLive: Boolean,
    private val entryId: String,
    private val izSession: String?,
    private val contentName: String?,
    private val kSession: String?,
    private val sessionRepository: StreamSdkSessionRepository
) : ViewModel() {
    /**
     * Declared var, but only its value is changed here.
     */
    var kpPlayerConfig = MutableLiveData<KPPlayerConfig>()
    val genericErrorLiveData = MutableLiveData<UIEvent<String>>()
    val subscriptionErrorLiveData = MutableLiveData<Throwable>()

    private var trackingDuration = 0.0
    private var trackingStartPlaybackPosition = 0.0
    private var trackingEndPlaybackPosition = 0.0
    /**
     * Set when the view model is created, so the first segment's start time is the creation time,
     * not the first play. Only a start after completion replaces it.
     */
    private var trackingStartedPlayingTimeStamp = getTimestamp(Date())
    private var isFirstStart = true
    private var videoCompleted = false

    private val disposables = CompositeDisposable()

    /**
     * Milliseconds are included, and the Z is a literal suffix added by the pattern.
     */
    private fun getTimestamp(date: Date) =
        date.toFormattedString("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

    private fun sendAudioVisualBroadcast() {
        // The position is truncated before the check, so an end of 0.7 becomes 0 and nothing is
        // sent; a session that never paused or completed sends nothing either.
        if (trackingEndPlaybackPosition.toLong() > 0) {
            val audioVisual = BroadcastAudioVisual(
                entryId, CONTENT_PROVIDER, contentName,
                if (isLive) "Live Video" else "Video",
                if (isLive) null else trackingDuration.toLong(),
                trackingStartedPlayingTimeStamp,
                getTimestamp(Date()),
                trackingStartPlaybackPosition.toLong(),
                trackingEndPlaybackPosition.toLong()
            )

            trackingBroadcaster.post(audioVisual)
        }
    }

    private fun sendBroadcast(type: String) {
        // Only the content kind, the event type and the entry id vary; the last two fields are
        // always empty and zero.
        val broadcastEvent = BroadcastEvent(
            if (isLive) "Live Video" else "Video",
            type, entryId, "", 0.0
        )

        trackingBroadcaster.post(broadcastEvent)
    }

    fun getPlayerConfig() {
        // set up config necessary for player
        val config = KPPlayerConfig(ICStreamSdk.serverUrl, ICStreamSdk.configId, ICStreamSdk.partnerId)
        config.setEntryId(entryId)
        izSession?.let {
            config.addConfig("izsession", it)
        }

        // No ks was given, so one is fetched. doFinally comes after observeOn, so for success or
        // error it runs on the ui scheduler after the subscriber callback. The config is therefore
        // published even when the fetch fails, only without ks.
        if (kSession.isNullOrEmpty()) {
            val disposable: Disposable = sessionRepository.getKSession(entryId)
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .doFinally {
                    kpPlayerConfig.setValue(config)
                }
                .subscribe(
                    { kSession ->
                        kSession?.let {
                            // A null or empty fetched session leaves the config without a ks
                            // entry.
                            if (it.isNotEmpty()) {
                                config.addConfig("ks", it)
                            }
                        }
                    },
                    { throwable ->
                        Timber.e(throwable)

                        // The two subscription exceptions go to the fragment's result-code path,
                        // and any other failure becomes a generic error event (an empty message
                        // when the throwable has none).
                        if (throwable is MainStreamContract.StreamNoEntitlementException || throwable is MainStreamContract.StreamInvalidSubscriptionException) {
                            subscriptionErrorLiveData.postValue(throwable)
                        } else {
                            genericErrorLiveData.postValue(UIEvent(throwable.message.orEmpty()))
                        }
                    }
                )
            // Tracked so that onCleared cancels a fetch still in flight.
            disposables.add(disposable)
        } else {
            // isNullOrEmpty returned false, so kSession is smart-cast to non-null here and the
            // config is published synchronously.
            config.addConfig("ks", kSession)
            kpPlayerConfig.setValue(config)
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()

        // if video hasn't completed normally, send audio visual broadcast out
        if (!videoCompleted) {
            sendAudioVisualBroadcast()
        }
    }

    fun onVideoCompleted(playbackPosition: Double?) {
        // For example, completion at 120.0 after starting at 0.0 sends a segment of 0 to 120, and
        // later pauses no longer move the end.
        trackingEndPlaybackPosition = playbackPosition ?: 0.0
        videoCompleted = true
        sendAudioVisualBroadcast()
        sendBroadcast("Completed")
    }

    fun onVideoStarted(playbackPosition: Double?, duration: Double?) {
        // Only the first start and a start after completion open a segment. A resume after a pause
        // keeps the old start, so playing from 0, pausing at 30, resuming and pausing at 42.5
        // reports 0 to 42.
        if (isFirstStart) {
            trackingStartPlaybackPosition = playbackPosition ?: 0.0
            trackingDuration = duration ?: 0.0
            isFirstStart = false
        } else if (videoCompleted) {
            trackingStartedPlayingTimeStamp = getTimestamp(Date())
            trackingStartPlaybackPosition = playbackPosition ?: 0.0
            trackingDuration = duration ?: 0.0
            videoCompleted = false
        }

        sendBroadcast("Started")
    }

    fun onVideoStopped(playbackPosition: Double?) {
        if (!videoCompleted) {
            trackingEndPlaybackPosition = playbackPosition ?: 0.0
        }

        sendBroadcast("Stopped")
    }

    companion object {
        const val CONTENT_PROVIDER = "Stream"
    }
}
