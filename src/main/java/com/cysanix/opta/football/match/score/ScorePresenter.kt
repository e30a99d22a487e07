/*
 * Turns a Match into display values for a ScoreContract.View. onMatchSet pushes crests, names,
 * scores, date, competition and a status label into the view, then updates progress and style
 * overrides. The label comes from getAppropriateTimeString, which picks the first matching case.
 * The presenter holds no state beyond its view.
 */
package com.cysanix.opta.football.match.score

import com.belralin.icutils.utils.toFormattedString
import com.cysanix.opta.football.core.models.Match
import java.util.Date

class ScorePresenter(
    val view: ScoreContract.View
) : ScoreContract.Presenter {

    override fun getAppropriateTimeString(
        status: String?,
        period: String?,
        minute: Int?,
        kickoff: Date?,
        homePenaltyScore: Int?,
        awayPenaltyScore: Int?
    ): String {
        // Order matters: a LIVE match with a null period already passes isGameOngoing, so it shows
        // the minute and never reaches the HT to PEN branches. A RESULT status wins over a
        // POSTPONED or ABANDONED period.
        return when {
            status == ScoreContract.MatchStatus.FIXTURE.status -> kickoff?.toFormattedString("HH:mm") ?: ""
            // Minute 37 gives "37'", and a null minute gives just "'".
            isGameOngoing(status, period) -> "${minute ?: ""}'"
            status == ScoreContract.MatchStatus.LIVE.status && period == ScoreContract.MatchPeriod.HT.period ->
                "HT"
            status == ScoreContract.MatchStatus.LIVE.status && period == ScoreContract.MatchPeriod.ET.period ->
                "ET"
            status == ScoreContract.MatchStatus.LIVE.status && period == ScoreContract.MatchPeriod.EXTRAHT.period ->
                "EHT"
            status == ScoreContract.MatchStatus.LIVE.status && period == ScoreContract.MatchPeriod.PENALTY.period ->
                getPenaltiesString(homePenaltyScore, awayPenaltyScore)
            status == ScoreContract.MatchStatus.RESULT.status || period == ScoreContract.MatchPeriod.FT.period ->
                getFTString(homePenaltyScore, awayPenaltyScore)
            period == ScoreContract.MatchPeriod.POSTPONED.period -> "POSTP"
            period == ScoreContract.MatchPeriod.ABANDONED.period -> "ABAND"
            else -> ""
        }
    }

    /**
     * Both penalty scores must be present. With 4 and 3 this gives "4 PEN 3", and with either one
     * null it falls back to "FT".
     */
    override fun getFTString(homePenaltyScore: Int?, awayPenaltyScore: Int?): String = if (homePenaltyScore != null && awayPenaltyScore != null) {
        "${homePenaltyScore} PEN ${awayPenaltyScore}"
    } else {
        "FT"
    }

    /**
     * Uses the same format as getFTString, but falls back to "PEN" while the shootout has no
     * complete score.
     */
    override fun getPenaltiesString(homePenaltyScore: Int?, awayPenaltyScore: Int?): String = if (homePenaltyScore != null && awayPenaltyScore != null) {
        "${homePenaltyScore} PEN ${awayPenaltyScore}"
    } else {
        "PEN"
    }

    override fun handleProgress(status: String?, minute: Int?) {
        // Only LIVE matches touch the progress bar; for any other status the view keeps whatever
        // visibility and progress it already had.
        if (status == ScoreContract.MatchStatus.LIVE.status) {
            view.setProgress(minute ?: 0)
        }
    }

    override fun isGameOngoing(status: String?, period: String?): Boolean {
        return if (period != null) {
            status == ScoreContract.MatchStatus.LIVE.status &&
                    (
                            period == ScoreContract.MatchPeriod.H1.period ||
                                    period == ScoreContract.MatchPeriod.H2.period ||
                                    period == ScoreContract.MatchPeriod.EXTRAH1.period ||
                                    period == ScoreContract.MatchPeriod.EXTRAH2.period
                            )
        } else {
            // Without a period, any LIVE match counts as ongoing.
            status == ScoreContract.MatchStatus.LIVE.status
        }
    }

    override fun onMatchSet(match: Match?) {
        view.setHomeTeam(match?.homeTeam?.imageUrls?.default, match?.homeTeam?.name, match?.homeTeam?.score)
        view.setAwayTeam(match?.awayTeam?.imageUrls?.default, match?.awayTeam?.name, match?.awayTeam?.score)

        // A null match or kickoff gives empty strings rather than nulls, as the non-null view
        // setters require.
        view.setDate(match?.kickoff?.toFormattedString("EEE d/M") ?: "")
        view.setCompetition(match?.competition?.fullName ?: "")
        view.setTime(getAppropriateTimeString(match?.status, match?.period, match?.minute, match?.kickoff, match?.homeTeam?.penaltyScore, match?.awayTeam?.penaltyScore))
        handleProgress(match?.status, match?.minute)

        view.overrideStyleIfApplicable(match?.homeTeam?.id, true)
        view.overrideStyleIfApplicable(match?.awayTeam?.id, false)
    }
}
