/*
 * Concrete BridgeTranslation; both language and text may be null.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeTranslation

class BridgeApiTranslation(
    override val language: String?,
    override val text: String?
) : BridgeTranslation
