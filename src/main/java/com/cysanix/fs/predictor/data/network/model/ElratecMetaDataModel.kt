package com.cysanix.fs.predictor.data.network.model

/**
 * The predictor's seasons, each with its competitions.
 */
class ElratecMetaDataModel(val seasons: List<SeasonModel>)

class SeasonModel(val id: String, val active: Boolean, val competitions: List<CompetitionModel>)

class CompetitionModel(val id: String, val active: Boolean)
