package com.cysanix.fs.polls.data.network.model

/**
 * One choice inside a poll's options. Only id is required. uiIndex and votes default to 0 and the
 * other fields default to null.
 */
class PollOptionNetworkModel(
        val id: String,
        val label: String? = null,
        val position: String? = null,
        val teamName: String? = null,
        val uiIndex: Int = 0,
        val imageURL: String? = null,
        val videoId: String? = null,
        val votes: Int = 0
)
