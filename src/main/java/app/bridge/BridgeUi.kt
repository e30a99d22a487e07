/*
 * Holds process-wide configuration for the Bridge UI: app name and identifier, HTML base URL, auth
 * token source and per-playback-type event listeners. initialize must run first. The setters and
 * dispatchEvent check this through runInitialized and throw BridgeNotInitializedException
 * otherwise. dispatchEvent routes an entry id to the listener registered for its playback type.
 */
package app.bridge

import app.video.VideoPlaybackType
import bridge.blocks.BlockRenderer
import com.cysanix.bridge.core.domain.models.ContentBlock
import com.cysanix.bridge.ui.components.ArticleFragment
import errors.AuthHandlerNotSetException
import errors.BridgeNotInitializedException
import io.reactivex.Single
import logging.Logger

object BridgeUi {

    @Suppress("MemberVisibilityCanBePrivate")
    var appIdentifier: String? = null
        private set

    /**
     * The app's store page, which poll shares link to; built from appIdentifier.
     */
    internal val appUniversalDownloadLink: String
        get() = "https://play.google.com/store/apps/details?id=$appIdentifier"

    private var authHandler: (() -> Single<String>)? = null

    private var blockRenderer: ((ContentBlock) -> BlockRenderer<out ContentBlock>)? = null

    /**
     * One listener per playback type: registering a type again replaces its listener, and in
     * registerEventListeners a later pair for the same type wins.
     */
    private val eventListeners: MutableMap<VideoPlaybackType, (String) -> Unit> = mutableMapOf()

    fun createToolbar(
        articleId: String,
        clientId: String,
        section: String?,
        toolbarState: ArticleFragment.ToolbarState = ArticleFragment.ToolbarState.HERO
    ): ArticleFragment = ArticleFragment.newInstance(articleId, clientId, section, toolbarState)

    /**
     * Stores the values the Bridge UI needs; must be called before the other setters.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun initialize(
        userFacingAppName: String,
        appIdentifier: String?,
        htmlBaseUrl: String
    ) {
        // No initialization check here, and calling it again overwrites all three values.
        this.userFacingAppName = userFacingAppName
        this.appIdentifier = appIdentifier
        this.htmlBaseUrl = htmlBaseUrl
    }

    fun setAuthHandler(handler: () -> Single<String>) {
        runInitialized {
            authHandler = handler
        }
    }

    fun registerEventListener(event: VideoPlaybackType, eventListener: (String) -> Unit) {
        runInitialized {
            eventListeners[event] = eventListener
        }
    }

    fun registerEventListeners(listeners: List<Pair<VideoPlaybackType, (String) -> Unit>>) {
        runInitialized {
            eventListeners.putAll(listeners)
        }
    }

    private fun runInitialized(block: () -> Unit) {
        // userFacingAppName is the only marker of initialization, since initialize always assigns
        // it.
        if (!this::userFacingAppName.isInitialized) throw BridgeNotInitializedException()
        block()
    }

    internal lateinit var userFacingAppName: String

    internal lateinit var htmlBaseUrl: String

    /**
     * Throws synchronously when no handler is set rather than returning a failed Single.
     */
    internal fun requireAuthToken(): Single<String> =
        authHandler?.invoke() ?: throw AuthHandlerNotSetException()

    internal fun renderBlock(block: ContentBlock): BlockRenderer<out ContentBlock>? =
            blockRenderer?.invoke(block)

    internal fun dispatchEvent(event: VideoPlaybackType, entryId: String) {
        runInitialized {
            // invoke returns Unit, so the log branch runs only when no listener is registered for
            // the type.
            eventListeners.get(event)?.invoke(entryId) ?: Logger.log("No Event handler has been registered for ${event.name}")
        }
    }
}
