package com.cysanix.fs.profile.data.model

/**
 * The teams a fan follows in one sport.
 */
data class FanPreferenceTeamPayload(val sport: String, val teamIds: List<String>)
