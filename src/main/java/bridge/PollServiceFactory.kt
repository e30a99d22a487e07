package bridge

import com.cysanix.bridge.core.data.BridgePollService
import ge.u_2
import he.h_2
import app.network.NetworkClient

internal class PollServiceFactory : () -> BridgePollService {

    override fun invoke(): BridgePollService {
        // Runs on first access to IcBridge.pollService. init must already have set the poll base
        // URL.
        NetworkClient.shared.initialise()
        val client = NetworkClient.shared.getDefaultClient()
        return u_2.b_2()
            .c(IcBridge.bridgePollServiceBaseUrl)
            .g(client)
            .b(ie.a_2.f())
            .a(h_2.d())
            .e()
            .b(BridgePollService::class.java)
    }
}
