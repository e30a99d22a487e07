package com.cysanix.fs.profile.data.model

/**
 * A profile update: fields left null are not sent and keep their stored values. profilePicture is
 * the new avatar, Base64 encoded.
 */
class UserRequest(
    val firstName: String? = null,
    val lastName: String? = null,
    val address1: String? = null,
    val birthDate: String? = null,
    val email: String? = null,
    val address2: String? = null,
    val region: String? = null,
    val screenName: String? = null,
    val gender: String? = null,
    val postcode: String? = null,
    val town: String? = null,
    val country: String? = null,
    val phone: String? = null,
    val language: String? = null
) {
    var profilePicture: String? = null
}
