/*
 * Domain form of one age range choice, built from its network model.
 */
package com.cysanix.fs.profile.domain

import com.cysanix.fs.profile.data.model.AgeRangeNetworkModel

data class AgeRangeOption(
    val id: Int,
    val name: String?,
    val selected: Boolean,
    val sourceId: String?
) {
    companion object {
        /**
         * Maps value to name, and sourceId is null whenever the model has no metadata.
         */
        internal fun from(model: AgeRangeNetworkModel) =
            AgeRangeOption(
                id = model.id,
                name = model.value,
                selected = model.selected,
                sourceId = model.metadata?.sourceId
            )
    }
}
