/*
 * Holds a competition's qualification entries, which may be null.
 */
package com.cysanix.opta.footballstandings.models

class StandingsCompetition(var qualifications: Array<StandingsQualification>?)
