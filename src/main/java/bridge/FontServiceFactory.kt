package bridge

import com.cysanix.bridge.core.data.BridgeFontService
import retrofit2.Retrofit as u_2
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory as h_2
import app.network.NetworkClient

internal class FontServiceFactory : () -> BridgeFontService {

    override fun invoke(): BridgeFontService {
        // Runs on first access to IcBridge.fontService. init must already have set the font base
        // URL.
        NetworkClient.shared.checkInitialized()
        val client = NetworkClient.shared.getDefaultClient()
        return u_2.Builder()
            .baseUrl(IcBridge.bridgeFontServiceBaseUrl)
            .client(client)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .addCallAdapterFactory(h_2.create())
            .build()
            .create(BridgeFontService::class.java)
    }
}
