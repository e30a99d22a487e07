/*
 * Holds the bridge's configuration and service singletons. init copies the files directory and
 * four base URLs from the context's string resources. Each Retrofit service, and the repository
 * bundle, is built by its factory the first time it is read. init must run before any of these are
 * read, because every factory reads the lateinit URLs.
 */
package bridge

import android.content.Context
import app.bridge.api.BridgeContentApi
import com.cysanix.bridge.core.data.BridgeCampaignService
import com.cysanix.bridge.core.data.BridgeCmsService
import com.cysanix.bridge.core.data.BridgeFontService
import com.cysanix.bridge.core.data.BridgePollService
import java.io.File

object IcBridge {

    internal lateinit var bridgeCmsServiceBaseUrl: String
        private set
    internal lateinit var bridgePollServiceBaseUrl: String
        private set
    internal lateinit var bridgeCampaignServiceBaseUrl: String
        private set
    internal lateinit var bridgeFontServiceBaseUrl: String
        private set

    /**
     * Each factory is a function type, so it serves directly as the lazy initializer. Default lazy
     * is synchronized, and an initializer that throws leaves the value unbuilt, so the next read
     * tries again.
     */
    private val campaignServiceLazy = lazy(CampaignServiceFactory())
    private val cmsServiceLazy = lazy(CmsServiceFactory())
    private val pollServiceLazy = lazy(PollServiceFactory())
    private val fontServiceLazy = lazy(FontServiceFactory())

    private val bundleLazy = lazy(ServiceBundleFactory())

    lateinit var filesDir: File

    /** The campaign base URL, or null while [init] has not been called yet. */
    internal val bridgeCampaignServiceBaseUrlOrNull: String?
        get() = if (::bridgeCampaignServiceBaseUrl.isInitialized) bridgeCampaignServiceBaseUrl else null

    internal val campaignService: BridgeCampaignService get() = campaignServiceLazy.value
    internal val cmsService: BridgeCmsService get() = cmsServiceLazy.value
    internal val pollService: BridgePollService get() = pollServiceLazy.value
    internal val fontService: BridgeFontService get() = fontServiceLazy.value

    /**
     * First read runs ServiceBundleFactory, which checks the campaign URL and then forces all four
     * service lazies; the result is exposed as BridgeContentApi.
     */
    val bridge: BridgeContentApi get() = bundleLazy.value

    /**
     * Sets filesDir first and the campaign URL next, and the campaign URL is the one
     * ServiceBundleFactory checks.
     */
    fun init(context: Context) {
        filesDir = context.filesDir
        bridgeCampaignServiceBaseUrl = context.getString(R.string.bridge_campaign_base_url)
        bridgeCmsServiceBaseUrl = context.getString(R.string.bridge_cms_base_url)
        bridgePollServiceBaseUrl = context.getString(R.string.bridge_polls_base_url)
        bridgeFontServiceBaseUrl = context.getString(R.string.bridge_fonts_base_url)
    }
}
