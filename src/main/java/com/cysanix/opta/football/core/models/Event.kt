/*
 * A match event timed by period, clock string, minute and second. The goal, booking and
 * substitution details default to null.
 */
package com.cysanix.opta.football.core.models

class Event(
        val period: String,
        val time: String,
        val minute: Int,
        val second: Int,
        val teamId: String? = null,
        val type: String,
        val goalDetails: GoalDetails? = null,
        val bookingDetails: BookingDetails? = null,
        val substitutionDetails: SubstitutionDetails? = null
)
