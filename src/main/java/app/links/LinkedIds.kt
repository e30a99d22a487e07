package app.links

import com.cysanix.bridge.core.domain.models.BridgeSource

/**
 * Linked ids as the CMS takes them in a query: "SYSTEM:ID" pairs joined by commas. Sources without
 * an id are left out.
 */
object LinkedIds {
    fun join(ids: List<BridgeSource>): String =
        ids.filter { it.sourceSystemId != null }
            .joinToString(",") { "${it.sourceSystem}:${it.sourceSystemId}" }
}
