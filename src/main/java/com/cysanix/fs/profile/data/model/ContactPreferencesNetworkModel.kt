package com.cysanix.fs.profile.data.model

/**
 * email: the user agreed to be contacted by email; set: the user has answered at all.
 */
data class ContactPreferencesNetworkModel(val email: Boolean? = null, val set: Boolean? = null)
