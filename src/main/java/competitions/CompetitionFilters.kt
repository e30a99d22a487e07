/*
 * Builds the competition choices offered as fixture filters, as FixtureFilterOption values holding
 * a label, a competition id as text and a team id. Both methods list the same three competitions
 * in the same order. Only getFixtureFilters adds a leading all-fixtures entry, and only it fills
 * the team id, which it reads from the opta_team_id string resource.
 */
package competitions

import android.content.res.Resources
import app.fixtures.FixtureFilterOption
import com.cysanix.football.watford.R
import com.cysanix.opta.football.core.Competition

class CompetitionFilters(private val res: Resources) {

    fun getCompetitionFilters(): List<FixtureFilterOption> {
        // The Premier League is labelled with its full name, while both cups use their short
        // names. Each numeric id is turned into a string, and the team id slot stays null in this
        // list.
        return mutableListOf(
            FixtureFilterOption(
                Competition.PREMIER_LEAGUE.fullName,
                Competition.PREMIER_LEAGUE.id.toString(),
                null
            ),
            FixtureFilterOption(
                Competition.FA_CUP.shortName,
                Competition.FA_CUP.id.toString(),
                null
            ),
            FixtureFilterOption(
                Competition.LEAGUE_CUP.shortName,
                Competition.LEAGUE_CUP.id.toString(),
                null
            )
        )
    }

    fun getFixtureFilters(): List<FixtureFilterOption> {
        // The first entry has a null competition id beside the team id, unlike every competition
        // entry below it. Each call reads the resources again and returns a new list.
        return mutableListOf(
            FixtureFilterOption(
                res.getString(R.string.fixtures_all),
                null,
                res.getString(R.string.opta_team_id)
            ),
            FixtureFilterOption(
                Competition.PREMIER_LEAGUE.fullName,
                Competition.PREMIER_LEAGUE.id.toString(),
                res.getString(R.string.opta_team_id)
            ),
            FixtureFilterOption(
                Competition.FA_CUP.shortName,
                Competition.FA_CUP.id.toString(),
                res.getString(R.string.opta_team_id)
            ),
            FixtureFilterOption(
                Competition.LEAGUE_CUP.shortName,
                Competition.LEAGUE_CUP.id.toString(),
                res.getString(R.string.opta_team_id)
            )
        )
    }

}
