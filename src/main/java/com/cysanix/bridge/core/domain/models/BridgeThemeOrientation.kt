/*
 * The values of BridgePollUiConfig's layout field.
 */
package com.cysanix.bridge.core.domain.models

enum class BridgeThemeOrientation {
  VERTICAL, HORIZONTAL
}
