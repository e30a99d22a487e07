/*
 * Splits the score header into a view and a presenter. The view is handed ready-made team details,
 * date, competition, time strings and a progress value. The presenter turns a match's status,
 * period, minute, kickoff and penalty scores into those values. The two enums pair each match
 * status and each match period with the raw string the match service sends.
 */
package com.cysanix.opta.football.match.score

import com.cysanix.opta.football.core.models.Match
import java.util.Date

interface ScoreContract {

    /**
     * Team image, name and score are nullable, so an implementation has to show something sensible
     * when any of them is missing.
     */
    interface View {
        fun setHomeTeam(imageUrl: String?, name: String?, score: Int?)
        fun setAwayTeam(imageUrl: String?, name: String?, score: Int?)
        fun setDate(date: String)
        fun setCompetition(competition: String)
        fun setTime(time: String)
        /**
         * Progress is a plain Int that the presenter computes from the status and minute in
         * handleProgress.
         */
        fun setProgress(progress: Int)
        fun overrideStyleIfApplicable(id: String?, isHome: Boolean)
    }

    interface Presenter {
        /**
         * The result depends on whether the match is still to be played, ongoing, in a shoot-out
         * or finished, which the presenter decides from status and period together.
         */
        fun getAppropriateTimeString(status: String?, period: String?, minute: Int?, kickoff: Date?,
                                     homePenaltyScore: Int?, awayPenaltyScore: Int?): String

        fun getFTString(homePenaltyScore: Int?, awayPenaltyScore: Int?): String
        fun getPenaltiesString(homePenaltyScore: Int?, awayPenaltyScore: Int?): String
        fun handleProgress(status: String?, minute: Int?)
        fun isGameOngoing(status: String?, period: String?): Boolean
        fun onMatchSet(match: Match?)
    }

    /**
     * The match status strings of the match service.
     */
    enum class MatchStatus(val status: String) {
        FIXTURE("fixture"),
        LIVE("live"),
        RESULT("result"),
        POSTPONED("postponed"),
        ABANDONED("abandoned")
    }

    /**
     * The match period strings of the match service.
     */
    enum class MatchPeriod(val period: String) {
        H1("FirstHalf"),
        HT("HalfTime"),
        H2("SecondHalf"),
        ET("ExtraTime"),
        /**
         * Extra time has its own halves and break, separate from ET, so a period check for extra
         * time needs all four strings.
         */
        EXTRAH1("ExtraFirstHalf"),
        EXTRAHT("ExtraHalfTime"),
        EXTRAH2("ExtraSecondHalf"),
        /**
         * The shoot-out period is sent as "ShootOut", so matching has to use the period string
         * rather than the constant name.
         */
        PENALTY("ShootOut"),
        FT("FullTime"),
        POSTPONED("Postponed"),
        ABANDONED("Abandoned")
    }
}
