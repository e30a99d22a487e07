package app.ticketing.waiver

import model.ApiWaiverQuestionView

/**
 * answer stays null until the question has been answered.
 */
data class WaiverQuestionItem(
    val id: String,
    val order: Int,
    override val question: String,
    override val answer: String?
) : ApiWaiverQuestionView
