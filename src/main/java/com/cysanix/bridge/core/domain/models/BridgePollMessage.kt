package com.cysanix.bridge.core.domain.models

/**
 * What is shown after voting for an option: a message, an optional block and an optional link.
 */
interface BridgePollMessage {
  val message: String?
  val content: BridgeContentBlock?
  val linkText: String?
  val link: String?
}
