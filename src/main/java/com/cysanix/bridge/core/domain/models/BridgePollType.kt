/*
 * Poll kinds, passed as the type query of getPolls; MANUAL_SPONSORED is the only one.
 */
package com.cysanix.bridge.core.domain.models

enum class BridgePollType {
  MANUAL_SPONSORED
}
