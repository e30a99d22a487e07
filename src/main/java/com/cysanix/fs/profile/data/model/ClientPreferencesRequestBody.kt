package com.cysanix.fs.profile.data.model

/**
 * The ids of the options the user picked.
 */
data class ClientPreferencesRequestBody(val selectedOptionIds: List<Int>)
