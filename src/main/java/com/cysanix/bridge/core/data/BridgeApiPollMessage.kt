/*
 * Concrete BridgePollMessage; content narrows to BridgeApiContentBlock, and all four fields may be
 * null.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgePollMessage

class BridgeApiPollMessage(
    override val message: String?,
    override val content: BridgeApiContentBlock?,
    override val linkText: String?,
    override val link: String?
) : BridgePollMessage
