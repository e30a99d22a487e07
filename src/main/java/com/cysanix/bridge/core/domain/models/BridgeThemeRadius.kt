/*
 * The values of the poll theme's backgroundRadius, optionRadius and buttonRadius.
 */
package com.cysanix.bridge.core.domain.models

enum class BridgeThemeRadius {
  SHARP, SMOOTH, PILL
}
