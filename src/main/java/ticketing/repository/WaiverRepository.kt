/*
 * Loads and updates waivers through WaiverService, running each call on the injected io dispatcher
 * so callers can invoke them from any coroutine context.
 */
package ticketing.repository

import app.ticketing.waiver.WaiverMapper
import com.belralin.icutils.utils.CoroutineDispatchers
import com.cysanix.ticketing.data.model.ApiWaiverQuestion
import com.cysanix.ticketing.data.network.WaiverService
import kotlinx.coroutines.withContext
import ticketing.datasource.WaiverDataSource
import com.cysanix.ticketing.data.api.ApiWaiverView

internal class WaiverRepository(private val service: WaiverService, private val waiverMapper : WaiverMapper, private val dispatchers: CoroutineDispatchers) : WaiverDataSource {

    override suspend fun updateWaiver(authToken: String, waiverId: String, waiverView: ApiWaiverView): Unit = withContext(dispatchers.io) {
        // WaiverMapper converts the view before sending. The service result is discarded, so the
        // function returns Unit.
        val apiWaiver = waiverMapper.mapWaiver(waiverView)
        service.updateWaiver(authToken, waiverId, apiWaiver)
    }

    override suspend fun getQuestions(authToken: String): List<ApiWaiverQuestion> = withContext(dispatchers.io) { service.getQuestions(authToken).data ?: emptyList() }

    /**
     * Returns the nullable data as is, unlike getQuestions, which substitutes an empty list.
     */
    override suspend fun getWaiver(authToken: String, waiverId: String) = withContext(dispatchers.io) { service.getWaiver(authToken, waiverId).data }
}
