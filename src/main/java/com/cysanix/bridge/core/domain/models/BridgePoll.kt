package com.cysanix.bridge.core.domain.models

/**
 * A poll as the poll service sends it. Dates are ISO-8601 strings; validFrom and validTo are
 * always present.
 */
interface BridgePoll {
  val id: String
  val label: String?
  val heroMedia: BridgeHeroMedia?
  val validFrom: String
  val validTo: String
  val publishDate: String?
  val publishResultDate: String?
  val votes: Int?
  val type: BridgePollType?
  val options: List<BridgePollOption>
  val uiConfig: BridgePollUiConfig?
  val shareable: Boolean?
  val sponsorImageUrl: String?
  val linkedIds: List<BridgeSource>?
}
