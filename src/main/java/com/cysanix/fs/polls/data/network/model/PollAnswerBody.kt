package com.cysanix.fs.polls.data.network.model

/**
 * Request body for postAnswer, naming the chosen answer and client.
 */
class PollAnswerBody(val answerId: String, val clientId: String)
