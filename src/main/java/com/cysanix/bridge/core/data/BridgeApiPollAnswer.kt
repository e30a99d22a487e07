package com.cysanix.bridge.core.data

/**
 * The body of a vote: the id of the chosen option.
 */
class BridgeApiPollAnswer(val answerId: String)
