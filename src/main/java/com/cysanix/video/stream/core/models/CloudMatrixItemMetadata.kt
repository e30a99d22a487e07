/*
 * Metadata of a feed entry; @SerializedName maps the JSON keys whose spelling differs from the
 * property names, and every field has a default.
 */
package com.cysanix.video.stream.core.models

import com.google.gson.annotations.SerializedName

class CloudMatrixItemMetadata(
        @SerializedName("VideoDuration") val videoDuration: Int? = null,
        @SerializedName("SysEntryEntitlements") val sysEntryEntitlements: List<Entitlements> = emptyList(),
        val body: String? = null,
        @SerializedName("category")
        val categories: List<String> = emptyList(),
        val title: String? = null,
        val tags: List<String> = emptyList()
) {
    /**
     * Only the JSON value "paid" maps to PAID.
     */
    enum class Entitlements {
        @SerializedName("paid")
        PAID
    }
}
