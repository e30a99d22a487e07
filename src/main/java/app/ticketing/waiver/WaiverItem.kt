/*
 * Waiver form state for one ticket, exposed as an ApiWaiverView.
 */
package app.ticketing.waiver

import com.cysanix.ticketing.data.api.ApiWaiverView

data class WaiverItem(
    val ticketId: String,
    val ticketType: String,
    override val questions: List<WaiverQuestionItem>
) : ApiWaiverView
