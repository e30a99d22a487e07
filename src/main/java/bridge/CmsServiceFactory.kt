package bridge

import com.cysanix.bridge.core.data.BridgeCmsService
import ge.u_2
import he.h_2
import app.network.NetworkClient

internal class CmsServiceFactory : () -> BridgeCmsService {

    override fun invoke(): BridgeCmsService {
        // Runs on first access to IcBridge.cmsService. init must already have set the CMS base
        // URL.
        NetworkClient.shared.initialise()
        val client = NetworkClient.shared.getDefaultClient()
        return u_2.b_2()
            .c(IcBridge.bridgeCmsServiceBaseUrl)
            .g(client)
            .b(ie.a_2.f())
            .a(h_2.d())
            .e()
            .b(BridgeCmsService::class.java)
    }
}
