package com.cysanix.bridge.core.domain.models

/**
 * Campaign content. List and map fields may be absent (null); nested blocks sit in children.
 */
interface BridgeCampaign {
  val articleIds: List<String>?
  val author: String?
  val categoryIds: List<String>?
  val children: List<BridgeContentBlock>?
  val content: String?
  val isHtml: Boolean?
  val linkedIds: List<BridgeSource>?
  val sourceSystem: String?
  val sourceSystemId: String?
  val tags: List<String>?
  val campaign: BridgeCampaignMetadata?
  val pollId: String?
  val title: String?
  val contentType: BridgeContentType?
  val feedUrl: String?
  val text: String?
  val appearance: Map<String, String>?
  val videoThumbnail: String?
  val deepLink: String?
  val image: String?
  val link: String?
}
