/*
 * One commentary line with its type, text, time string and period number.
 */
package com.cysanix.opta.football.core.models

class CommentaryEntry(
        val type: String?,
        val comment: String?,
        val time: String?,
        val period: Int?
)
