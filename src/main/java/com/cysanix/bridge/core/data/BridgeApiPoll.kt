/*
 * Concrete BridgePoll whose nested fields narrow to data-layer classes such as BridgeApiPollOption
 * and BridgeApiSource, so a poll from BridgePollService is a tree of these classes; type and
 * uiConfig stay domain types.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgePoll
import com.cysanix.bridge.core.domain.models.BridgePollType
import com.cysanix.bridge.core.domain.models.BridgePollUiConfig

class BridgeApiPoll(
    override val id: String,
    override val label: String?,
    override val heroMedia: BridgeApiHeroMedia?,
    override val validFrom: String,
    override val validTo: String,
    override val publishDate: String?,
    override val publishResultDate: String?,
    override val votes: Int?,
    override val type: BridgePollType?,
    override val options: List<BridgeApiPollOption>,
    override val uiConfig: BridgePollUiConfig?,
    override val shareable: Boolean?,
    override val sponsorImageUrl: String?,
    override val linkedIds: List<BridgeApiSource>?
) : BridgePoll
