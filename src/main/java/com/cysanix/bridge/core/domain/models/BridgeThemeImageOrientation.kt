/*
 * The values of BridgePollUiConfig's optionImageOrientation.
 */
package com.cysanix.bridge.core.domain.models

enum class BridgeThemeImageOrientation {
  LANDSCAPE, PORTRAIT
}
