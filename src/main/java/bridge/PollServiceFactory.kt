/*
 * Supplies the poll service to IcBridge's lazy holder as a Retrofit proxy with a Gson converter
 * and an RxJava2 call adapter, on NetworkClient's shared default client.
 */
package bridge

import com.cysanix.bridge.core.data.BridgePollService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import app.network.NetworkClient

internal class PollServiceFactory : () -> BridgePollService {

    override fun invoke(): BridgePollService {
        NetworkClient.shared.checkInitialized()
        val client = NetworkClient.shared.getDefaultClient()
        // The poll base URL is read at build time, so an access before IcBridge.init throws rather
        // than producing a service without a URL.
        return Retrofit.Builder()
            .baseUrl(IcBridge.bridgePollServiceBaseUrl)
            .client(client)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(BridgePollService::class.java)
    }
}
