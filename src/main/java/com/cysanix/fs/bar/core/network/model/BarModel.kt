/*
 * Gson model of one banner: the JSON key "banner" fills bannerUrl, and type is matched to an enum
 * constant by its serialized name.
 */
package com.cysanix.fs.bar.core.network.model

import com.google.gson.annotations.SerializedName

data class BarModel(@SerializedName("banner") val bannerUrl: String, val type: Type) {
  enum class Type {
    @SerializedName("PREDICTOR") PREDICTOR, @SerializedName("POLLS") POLLS, @SerializedName(
        "TICKETS"
    ) TICKETS, @SerializedName(
        "MOTM"
    ) MOTM, @SerializedName(
        "ACCOUNT"
    ) ACCOUNT, @SerializedName("STORE") STORE
  }
}
