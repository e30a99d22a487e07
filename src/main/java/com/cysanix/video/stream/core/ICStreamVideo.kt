/*
 * Holds the stream video module's process-wide settings in one singleton and builds its network
 * clients on demand. Call init first. It stores the application, identifiers, limit and the four
 * login and kSession flags, then initialises ICNetwork. Each flag has an internal getter and
 * setter pair. The repository and the four service clients are lazy, so each is built on first use
 * from the values init stored and then kept for the life of the process.
 */
package com.cysanix.video.stream.core

import android.app.Application
import app.auth.AuthManager
import com.cysanix.network.core.ICNetwork
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.data.session.StreamSessionRepository
import com.cysanix.video.stream.core.service.BelraLinSessionService
import com.cysanix.video.stream.core.service.SessionService
import com.cysanix.video.stream.core.service.StreamDrmService
import com.cysanix.video.stream.core.service.StreamVideoService
import kotlin.UninitializedPropertyAccessException

object ICStreamVideo {

    internal lateinit var app: Application
    internal lateinit var streamPartnerId: String
    internal lateinit var optaId: String
    /**
     * Nullable: when init receives null, sessionService resolves to null instead of a client.
     */
    private var sessionBaseUrl: String? = null
    internal var limit: Int = 0

    private var requiresLoginOnFreeVideos: Boolean = false
    internal fun getRequiresLoginOnFreeVideos() = requiresLoginOnFreeVideos
    internal fun setRequiresLoginOnFreeVideos(value: Boolean) {
        requiresLoginOnFreeVideos = value
    }

    /**
     * Defaults to true, as does requiresKSessionOnFreeAudio, while the other two flags default to
     * false; init overwrites all four.
     */
    private var liveStreamRequiresLoginOnlyWhenIsDrm: Boolean = true
    internal fun getLiveStreamRequiresLoginOnlyWhenIsDrm() = liveStreamRequiresLoginOnlyWhenIsDrm
    internal fun setLiveStreamRequiresLoginOnlyWhenIsDrm(value: Boolean) {
        liveStreamRequiresLoginOnlyWhenIsDrm = value
    }

    private var requiresKSessionOnFreeAudio: Boolean = true
    internal fun getRequiresKSessionOnFreeAudio() = requiresKSessionOnFreeAudio
    internal fun setRequiresKSessionOnFreeAudio(value: Boolean) {
        requiresKSessionOnFreeAudio = value
    }

    private var requiresKSessionOnFreeVideos: Boolean = false
    internal fun getRequiresKSessionOnFreeVideos() = requiresKSessionOnFreeVideos
    internal fun setRequiresKSessionOnFreeVideos(value: Boolean) {
        requiresKSessionOnFreeVideos = value
    }

    /**
     * Created on first access and then shared by every caller that reads it from this object.
     */
    internal val sessionRepository by lazy { StreamSessionRepository() }

    fun init(
        app: Application,
        optaId: String,
        requiresLoginOnFreeVideos: Boolean,
        streamPartnerId: String,
        sessionBaseUrl: String?,
        limit: Int,
        liveStreamRequiresLoginOnlyWhenIsDrm: Boolean,
        requiresKSessionOnFreeVideos: Boolean,
        requiresKSessionOnFreeAudio: Boolean
    ) {
        this.app = app
        this.optaId = optaId
        this.requiresLoginOnFreeVideos = requiresLoginOnFreeVideos
        this.streamPartnerId = streamPartnerId
        this.sessionBaseUrl = sessionBaseUrl
        this.limit = limit
        this.liveStreamRequiresLoginOnlyWhenIsDrm = liveStreamRequiresLoginOnlyWhenIsDrm

        ICNetwork.init(app, false)
        this.requiresKSessionOnFreeVideos = requiresKSessionOnFreeVideos
        this.requiresKSessionOnFreeAudio = requiresKSessionOnFreeAudio

        // This check runs last, so when it fails, every field and ICNetwork are already set, and
        // init throws UninitializedPropertyAccessException instead of returning.
        val isICAuthInitialized = AuthManager.isInitialized
        if(!isICAuthInitialized){
            throw UninitializedPropertyAccessException("ICAuth library not initialised.")
        }
    }

    /**
     * The lambda is evaluated once. If sessionBaseUrl is null at first access, null is cached, and
     * a later init with a URL will not create the service.
     */
    internal val sessionService by lazy {
        sessionBaseUrl?.let { sessionBaseUrlNotNull ->
            ICNetwork.getService(sessionBaseUrlNotNull, SessionService::class.java)
        }
    }

    /**
     * Reads app, so touching this before init throws UninitializedPropertyAccessException from the
     * lateinit field; this client and videoService share the stream_base_url resource.
     */
    internal val belraLinSessionService by lazy {
        ICNetwork.getService(app.getString(R.string.stream_base_url), BelraLinSessionService::class.java)
    }

    internal val videoService by lazy {
        ICNetwork.getService(app.getString(R.string.stream_base_url), StreamVideoService::class.java)
    }

    /**
     * Uses its own DRM base URL resource instead of stream_base_url.
     */
    internal val streamDrmService by lazy {
        ICNetwork.getService(app.getString(R.string.stream_drm_base_url), StreamDrmService::class.java)
    }
}
