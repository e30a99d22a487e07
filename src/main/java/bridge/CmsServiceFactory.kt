package bridge

import com.cysanix.bridge.core.data.BridgeCmsService
import retrofit2.Retrofit as u_2
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory as h_2
import app.network.NetworkClient

internal class CmsServiceFactory : () -> BridgeCmsService {

    override fun invoke(): BridgeCmsService {
        // Runs on first access to IcBridge.cmsService. init must already have set the CMS base
        // URL.
        NetworkClient.shared.checkInitialized()
        val client = NetworkClient.shared.getDefaultClient()
        return u_2.Builder()
            .baseUrl(IcBridge.bridgeCmsServiceBaseUrl)
            .client(client)
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .addCallAdapterFactory(h_2.create())
            .build()
            .create(BridgeCmsService::class.java)
    }
}
