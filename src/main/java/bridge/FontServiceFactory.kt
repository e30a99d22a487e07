package bridge

import com.cysanix.bridge.core.data.BridgeFontService
import ge.u_2
import he.h_2
import app.network.NetworkClient

internal class FontServiceFactory : () -> BridgeFontService {

    override fun invoke(): BridgeFontService {
        // Runs on first access to IcBridge.fontService. init must already have set the font base
        // URL.
        NetworkClient.shared.initialise()
        val client = NetworkClient.shared.getDefaultClient()
        return u_2.b_2()
            .c(IcBridge.bridgeFontServiceBaseUrl)
            .g(client)
            .b(ie.a_2.f())
            .a(h_2.d())
            .e()
            .b(BridgeFontService::class.java)
    }
}
