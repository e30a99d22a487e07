/*
 * Holds the SDK's configuration as process-wide state and builds its network services from it.
 * init must run first: it fills every lateinit field and sets isInitialised, which
 * getSdkPlayerFragment checks before creating a player fragment. The lazy services read their base
 * URLs only on first access, so touching them before init throws
 * UninitializedPropertyAccessException.
 */
package com.cysanix.video.stream.core

import android.annotation.SuppressLint
import android.app.Application
import com.cysanix.network.core.ICNetwork
import com.cysanix.video.stream.core.data.session.StreamSdkSessionRepository
import com.cysanix.video.stream.core.service.CloudMatrixService
import com.cysanix.video.stream.core.service.SessionService
import com.cysanix.video.stream.ui.video.StreamSdkPlayerFragment

/**
 * The main class to access for ICStreamSdk interaction.
 *
 */
@SuppressLint("StaticFieldLeak")
object ICStreamSdk {
    internal lateinit var serverUrl: String
    internal lateinit var configId: String
    internal lateinit var partnerId: String

    internal lateinit var cloudMatrixBaseUrl: String
    internal lateinit var cloudMatrixUser: String
    internal lateinit var cloudMatrixKey: String
    internal lateinit var cloudMatrixTarget: String
    internal lateinit var cloudMatrixSessionBaseUrl: String

    var isInitialised = false

    internal lateinit var app: Application

    /**
     * Built once through ICNetwork on first access; calling init again with a different URL does
     * not rebuild it.
     */
    internal val cloudMatrixService: CloudMatrixService by lazy {
        ICNetwork.getService(
            cloudMatrixBaseUrl,
            CloudMatrixService::class.java
        )
    }

    /**
     * Public and lazy like cloudMatrixService, keyed on cloudMatrixSessionBaseUrl as it stood at
     * first access.
     */
    val sessionService: SessionService by lazy {
        ICNetwork.getService(
            cloudMatrixSessionBaseUrl,
            SessionService::class.java
        )
    }

    /**
     * Wraps the same lazily built sessionService instance, so both share one service object.
     */
    val sessionRepository by lazy {
        StreamSdkSessionRepository(sessionService)
    }

    fun init(
        app: Application,
        serverUrl: String,
        configId: String,
        partnerId: String,
        cloudMatrixBaseUrl: String,
        cloudMatrixUser: String,
        cloudMatrixKey: String,
        cloudMatrixTarget: String,
        cloudMatrixSessionBaseUrl: String,
    ) {
        this.app = app
        this.serverUrl = serverUrl
        this.configId = configId
        this.partnerId = partnerId
        this.cloudMatrixBaseUrl = cloudMatrixBaseUrl
        this.cloudMatrixUser = cloudMatrixUser
        this.cloudMatrixKey = cloudMatrixKey
        this.cloudMatrixTarget = cloudMatrixTarget
        this.cloudMatrixSessionBaseUrl = cloudMatrixSessionBaseUrl
        // Set last, after every field has been assigned, and never set back to false in this
        // object.
        isInitialised = true
    }

    fun getSdkPlayerFragment(
        entryId: String,
        isLive: Boolean,
        title: String?,
        description: String?,
        thumbnailUrl: String?,
    ): StreamSdkPlayerFragment {
        // Guards only against a missing init; the fragment receives just the five arguments passed
        // below.
        if (!isInitialised) {
            throw UninitializedPropertyAccessException("ICStreamSdk library not initialised.")
        }

        return StreamSdkPlayerFragment.newInstance(
            entryId,
            isLive,
            title,
            description,
            thumbnailUrl,
        )
    }
}
