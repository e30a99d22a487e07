/*
 * One form question with a position-based id and order, plus an optional answer.
 */
package app.ticketing.waiver

import com.cysanix.ticketing.data.api.ApiWaiverQuestionView

data class WaiverQuestionItem(
    val id: String,
    val order: Int,
    override val question: String,
    override val answer: String?
) : ApiWaiverQuestionView
