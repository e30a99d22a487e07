package com.cysanix.bridge.core.domain.models

/**
 * How a poll is laid out and themed.
 */
data class BridgePollUiConfig(
  val layout: BridgeThemeOrientation?,
  val optionImageOrientation: BridgeThemeImageOrientation?,
  val theme: BridgePollTheme?,
)
