/*
 * Open question model whose ten properties are all nullable and open, so subclasses may override
 * any of them.
 */
package com.cysanix.tracker.core.models

/**
 * No parameter has a default, so every argument must be passed, even as null.
 */
open class Question(
    open var predictorType: String?,
    open var predictorId: String?,
    open var openingDate: String?,
    open var closingDate: String?,
    open var fixtureId: String?,
    open var fixtureHomeTeamId: String?,
    open var fixtureHomeTeam: String?,
    open var fixtureAwayTeamId: String?,
    open var fixtureAwayTeam: String?,
    open var userSelectionDescription: String?
)
