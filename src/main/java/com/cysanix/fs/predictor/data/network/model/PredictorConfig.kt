package com.cysanix.fs.predictor.data.network.model

/**
 * The season and competition the predictor (and the bar) currently run for.
 */
data class PredictorConfig(val season: SeasonModel, val competition: CompetitionModel)
