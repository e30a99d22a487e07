/*
 * Read-only BridgeCategory node in which only id is required; children holds further categories,
 * so categories can nest recursively.
 */
package com.cysanix.bridge.core.data

import com.cysanix.bridge.core.domain.models.BridgeCategory

class BridgeApiCategory(
    override val id: String,
    override val text: String?,
    override val clientId: String?,
    override val i18n: List<BridgeApiTranslation>?,
    override val children: List<BridgeApiCategory>?
) : BridgeCategory
