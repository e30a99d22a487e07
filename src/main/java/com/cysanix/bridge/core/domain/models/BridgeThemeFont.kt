package com.cysanix.bridge.core.domain.models

/**
 * A font file to download from url and cache under name; size is in sp.
 */
data class BridgeThemeFont(
  val name: String,
  val url: String,
  val size: Int,
)
