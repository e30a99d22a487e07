package com.cysanix.bridge.core.domain.models

/**
 * A category name in one language.
 */
interface BridgeTranslation {
  val language: String?
  val text: String?
}
