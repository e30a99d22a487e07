package com.cysanix.fs.polls.data.network.model

/**
 * Answer record returned by getPollAnswers and postAnswer; only answerId is required.
 */
class PollAnswerNetworkModel(
        val answerId: String,
        val id: String? = null,
        val fanId: String? = null,
        val pollId: String? = null
)
