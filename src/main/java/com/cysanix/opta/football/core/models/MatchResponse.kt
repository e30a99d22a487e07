/*
 * Envelope for the single-match endpoints, wrapping one non-null Match in data.
 */
package com.cysanix.opta.football.core.models

class MatchResponse(
        val data: Match
)
