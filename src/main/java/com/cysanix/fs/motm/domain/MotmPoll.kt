/*
 * Converts a network poll model into a domain poll. Both date fields go through toDate, options
 * and both teams go through their own fromNetwork converters, and a missing vote count becomes 0.
 */
package com.cysanix.fs.motm.domain

import com.cysanix.fs.motm.data.motm.network.model.MotmPollNetworkModel
import app.util.date.toDate
import app.zenralor.model.MotmOption
import app.zenralor.model.Team2 as Team
import java.text.ParseException
import java.util.Date

class MotmPoll(
    val id: String,
    val type: String,
    val validTo: Date,
    val validFrom: Date,
    val active: Boolean,
    val options: List<MotmOption>,
    val votes: Int,
    val homeSide: Team?,
    val awaySide: Team?
) {
    companion object {

        /**
         * Declared to throw ParseException so Java callers must handle a date that fails to
         * convert. validTo is converted before validFrom, so a bad validTo is the one reported.
         */
        @Throws(ParseException::class)
        fun fromNetworkModel(model: MotmPollNetworkModel) = MotmPoll(
            id = model.id,
            type = model.type,
            validTo = model.validTo.toDate(),
            validFrom = model.validFrom.toDate(),
            active = model.active,
            options = model.options.map { option ->
                MotmOption.fromNetwork(option)
            },
            votes = model.votes ?: 0,
            homeSide = Team.fromNetwork(model.homeSide),
            awaySide = Team.fromNetwork(model.awaySide)
        )
    }
}
