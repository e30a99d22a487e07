/*
 * Retrofit calls that return campaigns wrapped in NetworkResponse; null query and header arguments
 * are left out of the request.
 */
package com.cysanix.bridge.core.data

import com.cysanix.network2.core.models.NetworkResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Campaigns: content the club places by search (terms matched in the fields named by
 * contentTypes) or by campaign id.
 */
interface BridgeCampaignService {

    /**
     * clientId is the only query always sent; terms and contentTypes are plain strings.
     */
    @GET("campaigns")
    fun executeCampaigns(
        @Query("culture") culture: String?,
        @Header("Authorization") authToken: String?,
        @Query("clientId") clientId: String,
        @Query("sortBy") sortBy: String?,
        @Query("terms") terms: String?,
        @Query("contentTypes") contentTypes: String?
    ): Single<NetworkResponse<List<BridgeApiCampaign>>>

    /**
     * The campaign inside the response may be null, as the type allows.
     */
    @GET("campaigns/{campaignId}")
    fun executeCampaign(
        @Query("culture") culture: String?,
        @Header("Authorization") authToken: String?,
        @Query("clientId") clientId: String,
        @Path("campaignId") campaignId: String
    ): Single<NetworkResponse<BridgeApiCampaign?>>
}
