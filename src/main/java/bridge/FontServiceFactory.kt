package bridge

import com.cysanix.bridge.core.data.BridgeFontService
import app.network.NetworkClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal class FontServiceFactory : () -> BridgeFontService {

    override fun invoke(): BridgeFontService {
        // Runs on first access to IcBridge.fontService. init must already have set the font base
        // URL.
        NetworkClient.checkInitialized()
        val client = NetworkClient.getDefaultClient()
        return Retrofit.Builder()
            .baseUrl(IcBridge.bridgeFontServiceBaseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(BridgeFontService::class.java)
    }
}
