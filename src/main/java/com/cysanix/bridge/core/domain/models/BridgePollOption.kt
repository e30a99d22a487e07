package com.cysanix.bridge.core.domain.models

/**
 * One answer of a poll; selected is true for the answer the user voted for.
 */
interface BridgePollOption {
  val id: String
  val label: String?
  val teamName: String?
  val uiIndex: Int
  val imageUrl: String?
  val postVoteMessage: BridgePollMessage?
  val votes: Int
  val videoId: String?
  val videoType: String?
  val selected: Boolean
}
