/*
 * Answer returned by the answer and vote endpoints; only answerId is required.
 */
package com.cysanix.fs.motm.data.motm.network.model

class MotmAnswerNetworkModel(
    val answerId: String,
    val id: String? = null,
    val fanId: String? = null,
    val pollId: String? = null
)
