/*
 * Converts between API waiver types and WaiverItem on the default dispatcher. One overload builds
 * form items from a question list plus any earlier answers. The other copies questions and answers
 * back into an ApiWaiver, keeping their order.
 */
package app.ticketing.waiver

import com.belralin.icutils.utils.CoroutineDispatchers
import com.cysanix.ticketing.data.model.ApiWaiver
import com.cysanix.ticketing.data.model.ApiWaiverQuestion
import kotlinx.coroutines.withContext
import com.cysanix.ticketing.data.api.ApiWaiverQuestionView
import com.cysanix.ticketing.data.api.ApiWaiverView

class WaiverMapper(
    private val dispatchers: CoroutineDispatchers
) {

    suspend fun mapWaiver(
        ticketId: String,
        ticketType: String,
        waiverQuestions: List<ApiWaiverQuestionView>,
        ticketWaiver: ApiWaiverView?
    ): WaiverItem = withContext(dispatchers.default) {
        WaiverItem(
            ticketId = ticketId,
            ticketType = ticketType,
            questions = waiverQuestions.mapIndexed { index: Int, waiverQuestion: ApiWaiverQuestionView ->
                // Reuse the answer already given to the same question, if any
                val existingQuestionWaiver = ticketWaiver?.questions?.firstOrNull { it.question == waiverQuestion.question }
                // Id and order come from the list position, so the second question gets id "1" and
                // order 2. Earlier answers are matched by question text, and when several match,
                // the first one wins.
                WaiverQuestionItem(
                    id = index.toString(),
                    order = index + 1,
                    question = waiverQuestion.question,
                    answer = existingQuestionWaiver?.answer
                )
            }
        )
    }

    suspend fun mapWaiver(ticketWaiver: ApiWaiverView): ApiWaiver = withContext(dispatchers.default) {
        ApiWaiver(ticketWaiver.questions.map { ApiWaiverQuestion(question = it.question, answer = it.answer) })
    }
}
