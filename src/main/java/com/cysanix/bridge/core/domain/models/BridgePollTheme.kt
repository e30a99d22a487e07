package com.cysanix.bridge.core.domain.models

/**
 * A poll's look. Colours are "#RRGGBB" strings; any value may be absent, and the app's theme is
 * used instead.
 */
data class BridgePollTheme(
  val backgroundColor: String?,
  val backgroundBorderColor: String?,
  val backgroundRadius: BridgeThemeRadius?,
  val titleFont: BridgeThemeFont?,
  val titleFontColor: String?,
  val captionFont: BridgeThemeFont?,
  val captionFontColor: String?,
  val optionFont: BridgeThemeFont?,
  val optionRadius: BridgeThemeRadius?,
  val selectedOptionBackgroundColor: String?,
  val selectedOptionBorderColor: String?,
  val selectedOptionFontColor: String?,
  val unselectedOptionBackgroundColor: String?,
  val unselectedOptionBorderColor: String?,
  val unselectedOptionFontColor: String?,
  val checkIconBackgroundColor: String?,
  val checkIconBorderColor: String?,
  val buttonFont: BridgeThemeFont?,
  val buttonFontColor: String?,
  val buttonBackgroundColor: String?,
  val buttonBorderColor: String?,
  val buttonRadius: BridgeThemeRadius?,
)
