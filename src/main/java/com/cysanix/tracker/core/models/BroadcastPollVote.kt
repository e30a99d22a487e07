/*
 * Read-only poll vote record used as a tracking event; the five fixture fields default to empty
 * strings, so a vote without a fixture can leave them out.
 */
package com.cysanix.tracker.core.models

class BroadcastPollVote(
    val pollType: String,
    val pollId: String,
    val pollOpeningDate: String,
    val pollClosingDate: String,
    val userSelectionId: String,
    val userSelectionDescription: String,
    val currentUserSelectionPercentage: Int,
    val fixtureId: String = "",
    val fixtureHomeTeamId: String = "",
    val fixtureHomeTeam: String = "",
    val fixtureAwayTeamId: String = "",
    val fixtureAwayTeam: String = ""
) : BroadcastTrackingEvent
