/*
 * Answer built from a network model that may be null; a null model, null id or empty id makes
 * hasAnswerId return false.
 */
package app.zenralor.model

import com.cysanix.fs.motm.data.motm.network.model.MotmAnswerNetworkModel

class MotmAnswer(
    val answerId: String?
) {
    fun hasAnswerId(): Boolean = !answerId.isNullOrEmpty()

    companion object {
        fun fromNetwork(model: MotmAnswerNetworkModel?) = MotmAnswer(model?.answerId)
    }
}
