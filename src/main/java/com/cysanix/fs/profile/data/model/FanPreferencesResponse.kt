/*
 * Wraps a fan's team preferences; data is null when absent.
 */
package com.cysanix.fs.profile.data.model

data class FanPreferencesResponse(val data: FanPreferenceTeamPayload? = null)
