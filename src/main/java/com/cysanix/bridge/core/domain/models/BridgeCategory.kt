package com.cysanix.bridge.core.domain.models

/**
 * A CMS category; text is its display name and children nest sub-categories.
 */
interface BridgeCategory {
  val id: String
  val text: String?
  val clientId: String?
  val i18n: List<BridgeTranslation>?
  val children: List<BridgeCategory>?
}
