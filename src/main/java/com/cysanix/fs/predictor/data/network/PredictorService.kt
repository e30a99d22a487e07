package com.cysanix.fs.predictor.data.network

import com.cysanix.fs.predictor.data.network.model.ElraTecResponse
import com.cysanix.fs.predictor.data.network.model.ElratecMetaDataModel
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface PredictorService {

    /**
     * The predictor's seasons and competitions for one client, each flagged active or not.
     */
    @GET("v1/clients/{clientId}/metadata")
    fun getMetadata(@Path("clientId") clientId: String): Single<ElraTecResponse<ElratecMetaDataModel>>
}
