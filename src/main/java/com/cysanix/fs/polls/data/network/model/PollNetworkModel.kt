package com.cysanix.fs.polls.data.network.model

/**
 * One poll as returned by getPolls and getPoll. Only validFrom, validTo, id and type have no
 * constructor defaults. The other fields fall back to null, false, 0 or an empty list. options is
 * a var, so it can be replaced after construction.
 */
class PollNetworkModel(
        val label: String? = null,
        val sourceId: String? = null,
        val sport: String? = null,
        val active: Boolean = false,
        val imageURL: String? = null,
        val votes: Int = 0,
        val validFrom: String,
        val validTo: String,
        var options: List<PollOptionNetworkModel> = listOf(),
        val id: String,
        val type: String,
        val videoId: String? = null,
        val videoType: String? = null,
        val primaryMessage: String? = null,
        val secondaryMessage: String? = null,
        val sponsorImageURL: String? = null,
        val sponsorURL: String? = null,
        val bannerImageURL: String? = null,
        val tags: List<String>? = null
)
