/*
 * Shows one competition's standings for a team. newInstance packs the competition id, team id and
 * display flags into arguments, and onViewCreated reads them back to set up an optional header
 * view and the standings list. Team clicks from the list are forwarded to onTeamClicked, with the
 * competition id passed as the second argument.
 */
package com.cysanix.opta.footballstandings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cysanix.opta.footballstandings.R

class StandingFragment: androidx.fragment.app.Fragment() {
    /**
     * Held as a plain field rather than in arguments, so it is null on a fragment the system
     * recreates with the no-argument constructor.
     */
    var onTeamClicked: ((String, String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.opta__fragment_standing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments nothing is set up; with them, a missing competition or team id makes
        // requireNotNull throw IllegalArgumentException.
        val args = arguments ?: return

        val competition = requireNotNull(args.getString(ARG_COMPETITION))
        val optaId = requireNotNull(args.getString(ARG_OPTA_ID))
        val preview = args.getBoolean(ARG_PREVIEW)

        val showHeader = args.getBoolean(ARG_SHOW_HEADER)
        val showMovement = args.getBoolean(ARG_SHOW_MOVEMENT)

        // The header is hidden with GONE, so it takes no space when showHeader is false.
        view.findViewById<TeamStandingView>(R.id.team_standing_view)?.apply {
            if (showHeader) {
                visibility = View.VISIBLE
                setup(competition, optaId)
            } else {
                visibility = View.GONE
            }
        }

        view.findViewById<StandingsView>(R.id.standings_view)?.let {
            it.setup(competition, optaId, preview, showMovement)
            // The click receives the team id from the list, and the competition id is added here.
            it.onClick = { id -> onTeamClicked?.invoke(id, competition) }
        }
    }

    companion object {
        private const val ARG_COMPETITION = "arg_competition"
        private const val ARG_OPTA_ID = "arg_opta_id"
        private const val ARG_PREVIEW = "arg_preview"
        private const val ARG_SHOW_HEADER = "arg_show_header"
        private const val ARG_SHOW_MOVEMENT = "arg_show_movement"

        fun newInstance(competitionId: String,
                        teamId: String,
                        preview: Boolean,
                        showHeader: Boolean,
                        onTeamClicked: ((String, String) -> Unit)?,
                        showMovement: Boolean): StandingFragment {
            return StandingFragment().apply {
                this.onTeamClicked = onTeamClicked
                arguments = Bundle().apply {
                    putString(ARG_COMPETITION, competitionId)
                    putString(ARG_OPTA_ID, teamId)
                    putBoolean(ARG_PREVIEW, preview)
                    putBoolean(ARG_SHOW_HEADER, showHeader)
                    putBoolean(ARG_SHOW_MOVEMENT, showMovement)
                }
            }
        }
    }
}
