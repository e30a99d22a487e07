/*
 * Concrete BridgeHeroMedia; content narrows to the data layer's BridgeApiContentBlock.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeHeroMedia

class BridgeApiHeroMedia(
    override val title: String?,
    override val summary: String?,
    override val content: BridgeApiContentBlock?
) : BridgeHeroMedia
