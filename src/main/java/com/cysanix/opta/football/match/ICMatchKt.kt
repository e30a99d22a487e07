/*
 * Applies the override font and all-caps styling to a TextView when its team id is in the override
 * list.
 */
@file:JvmName("ICMatchKt")

package com.cysanix.opta.football.match

import android.widget.TextView

fun TextView.applyOverrideStyleIfApplicable(teamId: String?) {
    val teamOverrideIds = ICMatch.teamOverrideIds.contains(teamId)
    if (teamOverrideIds) {
        ICMatch.teamOverrideFont?.let { this.typeface = it }
        this.isAllCaps = true
    }
}
