package ticketing.datasource

import com.cysanix.ticketing.data.api.ApiWaiverQuestionView
import com.cysanix.ticketing.data.api.ApiWaiverView

/**
 * The waiver questions and a ticket's answers (WaiverRepository reads and saves them).
 */
interface WaiverDataSource {
    suspend fun getQuestions(authToken: String): List<ApiWaiverQuestionView>

    suspend fun getWaiver(authToken: String, waiverId: String): ApiWaiverView?

    suspend fun updateWaiver(authToken: String, waiverId: String, waiverView: ApiWaiverView)
}
