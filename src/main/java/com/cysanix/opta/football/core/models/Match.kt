/*
 * A match decoded by Gson, with computed properties that resolve the competition id through
 * Competition and parse the date string into a kickoff Date.
 */
package com.cysanix.opta.football.core.models

import com.google.gson.annotations.SerializedName
import com.cysanix.opta.football.core.Competition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class Match(
        var id: String,
        var feedMatchId: Long,
        var homeTeam: Team,
        var awayTeam: Team,
        val date: String? = null,
        val round: Int? = null,
        val roundType: String? = null,
        val competitionId: Int?,
        @SerializedName("competition")
        val competitionName: String?,
        val events: List<Event>? = null,
        val status: String,
        val venue: Venue? = null,
        val minute: Int? = null,
        val period: String? = null,
        val seasonId: Int?
) {
    /**
     * Looked up again through Competition.fromId on every read, and may be null.
     */
    val competition: Competition?
        get() {
            return Competition.fromId(competitionId)
        }

    /**
     * Recomputed on every read with a new formatter in GMT. A null date yields null, and a string
     * that does not match the pattern makes parse throw ParseException.
     */
    val kickoff: Date?
        get() {
            return date?.let {
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                formatter.timeZone = TimeZone.getTimeZone("GMT")
                formatter.parse(it)
            }
        }
}
