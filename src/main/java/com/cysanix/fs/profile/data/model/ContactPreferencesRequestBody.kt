package com.cysanix.fs.profile.data.model

/**
 * The user's answer for one client, per channel.
 */
data class ContactPreferencesRequestBody(val email: Boolean, val sms: Boolean, val phone: Boolean)
