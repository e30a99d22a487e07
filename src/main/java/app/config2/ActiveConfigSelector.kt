package app.config2

import com.cysanix.fs.predictor.data.network.model.ElratecMetaDataModel
import com.cysanix.fs.predictor.data.network.model.PredictorConfig
import io.reactivex.functions.Function

// Picks the last active season and the first active competition within it.
object ActiveConfigSelector : Function<ElratecMetaDataModel, PredictorConfig> {

    override fun apply(metaData: ElratecMetaDataModel): PredictorConfig {
        // last and first throw NoSuchElementException when nothing matches, e.g. no active season
        // or no active competition.
        val season = metaData.seasons.last { it.active }
        val competition = season.competitions.first { it.active }
        return PredictorConfig(season, competition)
    }
}
