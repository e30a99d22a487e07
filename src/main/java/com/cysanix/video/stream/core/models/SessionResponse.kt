/*
 * Session check reply: a Status code plus an optional KSession and customer session.
 */
package com.cysanix.video.stream.core.models

import com.google.gson.annotations.SerializedName

class SessionResponse(
    @SerializedName("Status")
    val status: Status,

    @SerializedName("KSession")
    val kSession: String?,

    @SerializedName("CurrentCustomerSession")
    val currentCustomerSession: CurrentCustomerSession?
) {
    /**
     * JSON codes run from -1 to 4; -1 means GRANTED, and each larger code is a distinct refusal
     * reason.
     */
    enum class Status {
        @SerializedName("-1")
        GRANTED,

        @SerializedName("0")
        NO_ACTIVE_SESSION,

        @SerializedName("1")
        NO_SUBSCRIPTION,

        @SerializedName("2")
        NO_ENTITLEMENT,

        @SerializedName("3")
        BLOCKED,

        @SerializedName("4")
        TOO_MANY_LOGINS
    }
}
