/*
 * Builds the font service the same way as the other bridge services: a Retrofit proxy on
 * NetworkClient's default client, created lazily by IcBridge.
 */
package bridge

import com.cysanix.bridge.core.data.BridgeFontService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import app.network.NetworkClient

internal class FontServiceFactory : () -> BridgeFontService {

    override fun invoke(): BridgeFontService {
        NetworkClient.shared.checkInitialized()
        val client = NetworkClient.shared.getDefaultClient()
        // The font base URL is read only when the factory runs, so it must be set by IcBridge.init
        // before fontService is first accessed.
        return Retrofit.Builder()
            .baseUrl(IcBridge.bridgeFontServiceBaseUrl)
            .client(client)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(BridgeFontService::class.java)
    }
}
