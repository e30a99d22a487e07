/*
 * Fetches the banner shown for one client, season and competition.
 */
package com.cysanix.fs.bar.core.network

import com.cysanix.fs.bar.core.network.model.BarResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface BarService {

  /**
   * The token is sent unchanged as the Authorization header, and the Single holds the parsed body
   * without the HTTP status.
   */
  @GET("v1/clients/{clientId}/banner/season/{seasonId}/competition/{competitionId}")
  fun getBarData(
    @Header("Authorization") token: String,
    @Path("clientId") clientId: String,
    @Path("seasonId") seasonId: String,
    @Path("competitionId") competitionId: String
  ): Single<BarResponse>
}
