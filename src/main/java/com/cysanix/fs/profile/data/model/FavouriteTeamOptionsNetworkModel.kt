/*
 * The favourite-team choices, each one an option with its selected flag.
 */
package com.cysanix.fs.profile.data.model

data class FavouriteTeamOptionsNetworkModel(val options: List<FavouriteTeamNetworkModel>)
