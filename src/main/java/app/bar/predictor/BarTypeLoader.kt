/*
 * Loads bar data by first fetching the predictor config and then querying the bar service for that
 * config's season and competition. It unwraps the response's data and caches the returned type.
 */
package app.bar.predictor

import app.config2.PredictorRepository
import com.cysanix.fs.bar.core.network.BarService
import com.cysanix.fs.bar.core.network.model.BarModel
import io.reactivex.Single

class BarTypeLoader(
  private val clientId: String,
  private val barService: BarService,
  private val predictorRepository: PredictorRepository
) {

  fun fetchBarData(token: String): Single<BarModel> {
    return predictorRepository.getPredictorConfig().flatMap {
      barService.getBarData(token, clientId, it.season.id, it.competition.id)
    }
      .map { it.data }
      .doOnSuccess { barType = it.type }
  }

  /**
   * Null until the first successful fetch. Each later success overwrites it, and a failed fetch
   * leaves the previous value.
   */
  var barType: BarModel.Type? = null
    private set
}
