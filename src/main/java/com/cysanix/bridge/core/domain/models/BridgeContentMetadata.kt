package com.cysanix.bridge.core.domain.models

/**
 * Extra data of a block; msDuration is a video's length in milliseconds.
 */
interface BridgeContentMetadata {
  val msDuration: Long?
}
