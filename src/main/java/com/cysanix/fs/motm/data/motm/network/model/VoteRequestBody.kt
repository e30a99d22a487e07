package com.cysanix.fs.motm.data.motm.network.model

/**
 * The body of a vote: the id of the picked option.
 */
class VoteRequestBody(
    val answerId: Int
)
