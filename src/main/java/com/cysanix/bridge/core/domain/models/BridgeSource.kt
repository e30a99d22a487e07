package com.cysanix.bridge.core.domain.models

/**
 * A reference into another system, e.g. a match or a player, by system name and id.
 */
interface BridgeSource {
  val sourceSystem: String?
  val sourceSystemId: String?
}
