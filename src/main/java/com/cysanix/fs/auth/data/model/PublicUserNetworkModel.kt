package com.cysanix.fs.auth.data.model

/**
 * What any signed-in user may see of another user.
 */
data class PublicUserNetworkModel(val id: Int, val screenName: String?, val profilePicture: String?)
