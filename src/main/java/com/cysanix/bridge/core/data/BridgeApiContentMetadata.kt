/*
 * Concrete BridgeContentMetadata, holding only a nullable duration.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeContentMetadata

class BridgeApiContentMetadata(
    override val msDuration: Long?
) : BridgeContentMetadata
