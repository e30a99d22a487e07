/*
 * Holds a required list of articles plus an optional string-keyed category map.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeCmsArticlesResponse

class BridgeApiCmsArticlesResponse(
    override val articles: List<BridgeApiArticle>,
    override val categories: Map<String, BridgeApiCategory>?
) : BridgeCmsArticlesResponse
