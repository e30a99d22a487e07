/*
 * Top-level wrapper of the standings payload, exposing its data section.
 */
package com.cysanix.opta.footballstandings.models

class StandingsResponse(var data: StandingsData)
