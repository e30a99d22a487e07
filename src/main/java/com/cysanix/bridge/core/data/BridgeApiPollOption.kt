/*
 * Concrete BridgePollOption used in BridgeApiPoll.options; uiIndex, votes and selected are
 * non-null, and postVoteMessage narrows to BridgeApiPollMessage.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgePollOption

class BridgeApiPollOption(
    override val id: String,
    override val label: String?,
    override val teamName: String?,
    override val uiIndex: Int,
    override val imageUrl: String?,
    override val postVoteMessage: BridgeApiPollMessage?,
    override val votes: Int,
    override val videoId: String?,
    override val videoType: String?,
    override val selected: Boolean
) : BridgePollOption
