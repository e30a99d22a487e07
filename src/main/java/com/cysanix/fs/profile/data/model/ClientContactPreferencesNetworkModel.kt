package com.cysanix.fs.profile.data.model

/**
 * One client's contact opt-in: its name and text, its privacy policy link and the user's answer.
 */
data class ClientContactPreferencesNetworkModel(
    val name: String,
    val client: String,
    val privacyPolicy: String? = null,
    val text: String? = null,
    val preferences: ContactPreferencesNetworkModel,
    val key: String? = null
)
