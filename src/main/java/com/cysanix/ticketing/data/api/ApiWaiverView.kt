package com.cysanix.ticketing.data.api

/**
 * A ticket's waiver: its questions in order.
 */
interface ApiWaiverView {
    val questions: List<ApiWaiverQuestionView>
}
