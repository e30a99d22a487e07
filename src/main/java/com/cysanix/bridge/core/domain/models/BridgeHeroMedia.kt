package com.cysanix.bridge.core.domain.models

/**
 * The lead media of an article or poll: a title and summary over one content block.
 */
interface BridgeHeroMedia {
  val title: String?
  val summary: String?
  val content: BridgeContentBlock?
}
