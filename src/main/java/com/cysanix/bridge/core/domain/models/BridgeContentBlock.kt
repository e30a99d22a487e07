package com.cysanix.bridge.core.domain.models

import com.google.gson.JsonObject

/**
 * One content block, possibly nesting more through children. countries and appearance are never
 * null; the other lists and the scalar fields may be.
 */
interface BridgeContentBlock {
  val articleIds: List<String>?
  val author: String?
  val categoryIds: List<String>?
  val content: String?
  val countries: List<String>
  val imageThumbnail: String?
  val isHtml: Boolean?
  val isWhiteList: Boolean?
  val linkedIds: List<BridgeSource>?
  val openInNewTab: Boolean?
  val sourceSystem: String?
  val sourceSystemId: String?
  val summary: String?
  val tags: List<String>?
  val pollId: String?
  val title: String?
  val contentType: BridgeContentType?
  val customContent: JsonObject?
  val customContentType: String?
  val deepLink: String?
  val children: List<BridgeContentBlock>?
  val id: String?
  val text: String?
  val appearance: Map<String, String>
  val videoThumbnail: String?
  val image: String?
  val link: String?
  val metadata: BridgeContentMetadata?
}
