/*
 * Kinds of content that a block or campaign can declare.
 */
package com.cysanix.bridge.core.domain.models

enum class BridgeContentType {
  TEXT, IMAGE, GALLERY, VIDEO, PROMO, RELATED_CONTENT, QUOTE, POLL, BUTTON, FEED, CUSTOM, CAMPAIGN
}
