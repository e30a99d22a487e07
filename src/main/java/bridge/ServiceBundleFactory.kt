/*
 * Assembles the article repository from IcBridge's four lazily built services and the content
 * mapper. It logs an error and throws NotInitialisedException when init has not set the campaign
 * URL.
 */
package bridge

import app.bridge.api.BridgeArticleRepository
import app.bridge.api.BridgeContentMapper
import exception.NotInitialisedException
import logging.Logger

internal class ServiceBundleFactory : () -> BridgeArticleRepository {
	
	override fun invoke(): BridgeArticleRepository {
		// Uses the nullable accessor, so this check cannot itself throw on an unset lateinit.
		if (IcBridge.bridgeCampaignServiceBaseUrlOrNull == null) {
			Logger
				.e("ICBridge has not been initialised. Have you called ICBridge.init()?")
			throw NotInitialisedException()
		}
		
		return BridgeArticleRepository(
			IcBridge.cmsService,
			IcBridge.campaignService,
			IcBridge.pollService,
			IcBridge.fontService,
			BridgeContentMapper
		)
	}
}
