/*
 * Pairs a question string with its answer, which may be null.
 */
package com.cysanix.ticketing.data.model

import com.cysanix.ticketing.data.api.ApiWaiverQuestionView

data class ApiWaiverQuestion(
    override val question: String,
    override val answer: String?
) : ApiWaiverQuestionView
