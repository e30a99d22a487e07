/*
 * Every client's contact opt-in, given as one list in data.
 */
package com.cysanix.fs.profile.data.model

data class GetContactPreferencesResponse(val data: List<ClientContactPreferencesNetworkModel>)
