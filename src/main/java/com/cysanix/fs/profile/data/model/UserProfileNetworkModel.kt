package com.cysanix.fs.profile.data.model

/**
 * The profile as the profile service sends it (v1/profile/me).
 */
data class UserProfileNetworkModel(
    val id: Int,
    val email: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val screenName: String? = null,
    val profilePicture: String? = null,
    val birthDate: String? = null,
    val gender: String? = null,
    val address1: String? = null,
    val address2: String? = null,
    val town: String? = null,
    val region: String? = null,
    val country: String? = null,
    val postcode: String? = null
)
