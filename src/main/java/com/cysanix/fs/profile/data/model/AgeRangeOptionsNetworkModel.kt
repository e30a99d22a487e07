/*
 * The list of age-range options carried in a profile service answer.
 */
package com.cysanix.fs.profile.data.model

data class AgeRangeOptionsNetworkModel(val options: List<AgeRangeNetworkModel>)
