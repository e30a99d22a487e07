package com.cysanix.fs.profile.data.model

/**
 * The profile service's answer to a profile read or update.
 */
data class UserResponse(val status: String? = null, val data: UserProfileNetworkModel? = null)
