/*
 * Produces the CMS service for IcBridge's lazy holder: a Retrofit proxy on the shared default
 * client that decodes bodies with Gson and returns RxJava2 types.
 */
package bridge

import com.cysanix.bridge.core.data.BridgeCmsService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import app.network.NetworkClient

internal class CmsServiceFactory : () -> BridgeCmsService {

    override fun invoke(): BridgeCmsService {
        NetworkClient.shared.checkInitialized()
        val client = NetworkClient.shared.getDefaultClient()
        // The CMS URL must already be set by IcBridge.init, or this read throws; lazy does not
        // cache a failure, so the next access retries.
        return Retrofit.Builder()
            .baseUrl(IcBridge.bridgeCmsServiceBaseUrl)
            .client(client)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(BridgeCmsService::class.java)
    }
}
