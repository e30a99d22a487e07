package bridge

import com.cysanix.bridge.core.data.BridgeCampaignService
import ge.u_2
import he.h_2
import app.network.NetworkClient

internal class CampaignServiceFactory : () -> BridgeCampaignService {

    override fun invoke(): BridgeCampaignService {
        // Runs on first access to IcBridge.campaignService. init must already have set the
        // campaign base URL.
        NetworkClient.shared.initialise()
        val client = NetworkClient.shared.getDefaultClient()
        return u_2.b_2()
            .c(IcBridge.bridgeCampaignServiceBaseUrl)
            .g(client)
            .b(ie.a_2.f())
            .a(h_2.d())
            .e()
            .b(BridgeCampaignService::class.java)
    }
}
