/*
 * Fetches predictor metadata for the configured client id and derives the active season and
 * competition from it. getMetadata calls the service and unwraps the envelope with
 * ElraTecExtractor. getPredictorConfig builds on that same call and maps the result through
 * ActiveConfigSelector.
 */
package app.config2

import app.config.AppConfig
import auth4.AuthRepository
import com.cysanix.fs.predictor.data.network.PredictorService
import com.cysanix.fs.predictor.data.network.model.ElratecMetaDataModel
import com.cysanix.fs.predictor.data.network.model.PredictorConfig
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class PredictorRepository(
    authRepository: AuthRepository,
    private val predictorService: PredictorService,
    ioScheduler: Scheduler,
    uiScheduler: Scheduler
) {

    private val predictionsSubject = PublishSubject.create<Unit>()

    /**
     * Picks the last active season, then its first active competition in that season. If nothing
     * matches, last or first throws NoSuchElementException and the Single fails.
     */
    fun getPredictorConfig(): Single<PredictorConfig> = getMetadata()
        .map(ActiveConfigSelector)

    fun getMetadata(): Single<ElratecMetaDataModel> = predictorService
        .getMetadata(clientId = AppConfig.clientId)
        .map(ElraTecExtractor)

    companion object {
        private val marketTypes = listOf(
            "MATCH_WINNER_FOOTBALL",
            "MATCH_WINNER_RUGBY_UNION",
            "MATCH_WINNER_RUGBY_LEAGUE",
            "FIRST_TRY_SCORER_RUGBY_UNION",
            "FULL_TIME_FOOTBALL_HOME",
            "FULL_TIME_FOOTBALL_AWAY",
            "FULL_TIME_FOOTBALL_OUTCOME"
        )

        private val footballMarkets = listOf(
            "FULL_TIME_FOOTBALL_HOME",
            "FULL_TIME_FOOTBALL_AWAY",
            "FULL_TIME_FOOTBALL_OUTCOME"
        )
    }
}
