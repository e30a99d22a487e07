/*
 * Unwraps a response envelope to its data payload, as an RxJava Function that a Single can map
 * through.
 */
package app.config2

import com.cysanix.fs.predictor.data.network.model.ElraTecResponse
import com.cysanix.fs.predictor.data.network.model.ElratecMetaDataModel
import io.reactivex.functions.Function

object ElraTecExtractor :
    Function<ElraTecResponse<ElratecMetaDataModel>, ElratecMetaDataModel> {

    override fun apply(t: ElraTecResponse<ElratecMetaDataModel>): ElratecMetaDataModel =
        t.data
}
