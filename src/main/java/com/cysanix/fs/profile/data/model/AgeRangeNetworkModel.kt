/*
 * Only id is required; value, selected and metadata default to null, false and null.
 */
package com.cysanix.fs.profile.data.model

/**
 * One age-range option.
 */
data class AgeRangeNetworkModel(
    val id: Int,
    val value: String? = null,
    val selected: Boolean = false,
    val metadata: Metadata? = null
) {
    data class Metadata(val sourceId: String? = null)
}
