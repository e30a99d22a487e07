/*
 * Read-only BridgeCampaignMetadata holder. id, categories and linkedIds are non-null, while
 * validTo, publishDate, tags and description may be null.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeCampaignMetadata

class BridgeApiCampaignMetadata(
    override val id: String,
    override val validTo: String?,
    override val publishDate: String?,
    override val tags: List<String>?,
    override val categories: List<BridgeApiCategory>,
    override val description: String?,
    override val linkedIds: List<BridgeApiSource>
) : BridgeCampaignMetadata
