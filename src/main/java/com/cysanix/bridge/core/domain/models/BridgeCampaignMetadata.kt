package com.cysanix.bridge.core.domain.models

/**
 * The campaign a piece of campaign content belongs to.
 */
interface BridgeCampaignMetadata {
  val id: String
  val validTo: String?
  val publishDate: String?
  val tags: List<String>?
  val categories: List<BridgeCategory>
  val description: String?
  val linkedIds: List<BridgeSource>
}
