package com.cysanix.ticketing.data.api

/**
 * One waiver question and its answer, null while unanswered.
 */
interface ApiWaiverQuestionView {
    val question: String
    val answer: String?
}
