/*
 * Turns a WaiverItem into adapter rows on the default dispatcher: one header, then each question,
 * with a divider between consecutive questions.
 */
package app.ticketing.waiver

import com.belralin.icutils.utils.CoroutineDispatchers
import kotlinx.coroutines.withContext

class WaiverAdapterMapper(
    private val dispatchers: CoroutineDispatchers
) {

    suspend fun map(
        ticketWaiver: WaiverItem,
        onAnswer: (questionId: String, answer: String) -> Unit
    ): List<WaiverAdapter.Item> = withContext(dispatchers.default) {
        val items = mutableListOf<WaiverAdapter.Item>()

        items.add(WaiverAdapter.Item.Header(ticketWaiver.ticketType))

        ticketWaiver.questions.forEachIndexed { position, item ->
            items.add(
                WaiverAdapter.Item.Question(item) { answer -> onAnswer(item.id, answer) }
            )

            // With three questions this gives header, Q, divider, Q, divider, Q; with no questions
            // only the header remains.
            if (position != ticketWaiver.questions.lastIndex) {
                items.add(WaiverAdapter.Item.Divider)
            }
        }

        items
    }
}
