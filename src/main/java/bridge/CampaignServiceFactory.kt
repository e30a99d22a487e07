/*
 * Creates the campaign service as a Retrofit proxy over NetworkClient's shared default HTTP
 * client. IcBridge builds it once, through a lazy holder, the first time it is read.
 */
package bridge

import com.cysanix.bridge.core.data.BridgeCampaignService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import app.network.NetworkClient

internal class CampaignServiceFactory : () -> BridgeCampaignService {

    override fun invoke(): BridgeCampaignService {
        NetworkClient.shared.checkInitialized()
        val client = NetworkClient.shared.getDefaultClient()
        // Reading the lateinit base URL throws until IcBridge.init has run, and Retrofit rejects a
        // base URL that does not end with a slash.
        return Retrofit.Builder()
            .baseUrl(IcBridge.bridgeCampaignServiceBaseUrl)
            .client(client)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(BridgeCampaignService::class.java)
    }
}
