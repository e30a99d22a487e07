/*
 * Concrete BridgeSource, the type of BridgeApiPoll's linkedIds.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeSource

class BridgeApiSource(
    override val sourceSystem: String?,
    override val sourceSystemId: String?
) : BridgeSource
