/*
 * Holds the waiver's ApiWaiverQuestion list, exposed through ApiWaiverView.
 */
package com.cysanix.ticketing.data.model

import com.cysanix.ticketing.data.api.ApiWaiverView

data class ApiWaiver(
    override val questions: List<ApiWaiverQuestion>
) : ApiWaiverView
