/*
 * Maps the JSON field "CustomerId" to customerId through Gson's SerializedName.
 */
package com.cysanix.video.stream.core.models

import com.google.gson.annotations.SerializedName

class CurrentCustomerSession(
    @SerializedName("CustomerId")
    val customerId: String?
)
