package com.cysanix.fs.polls.data.network.model

/**
 * Envelope for every PollsService reply. It is covariant in T, so its payload can be read through
 * a wider type.
 */
class PollsResponse<out T>(val data: T)
