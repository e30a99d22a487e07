/*
 * Envelope for the list endpoints and for the v2 match lookup, holding a non-null list of matches.
 */
package com.cysanix.opta.football.core.models

class MatchesResponse(
        val data: List<Match>
)
