package com.cysanix.bridge.core.domain.models

/**
 * An article as the CMS sends it: only id and blocked are always present.
 */
interface BridgeArticle {
  val id: String
  val version: Int?
  val language: String?
  val clientId: String?
  val publishDate: String?
  val tags: List<String>?
  val url: String?
  val previewUrl: String?
  val blocked: Boolean
  val categories: List<BridgeCategory>?
  val displayCategory: BridgeCategory?
  val source: BridgeSource?
  val linkedIds: List<BridgeSource>?
  val heroMedia: BridgeHeroMedia?
  val content: List<BridgeContentBlock>?
  val readTimeMinutes: Int?
  val slug: String?
}
