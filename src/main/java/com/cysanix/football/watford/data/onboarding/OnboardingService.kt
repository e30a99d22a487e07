/*
 * Declares the Retrofit endpoints that read and save a client's onboarding preferences. Each call
 * takes the Authorization header and a clientId query. The two GETs each emit one NetworkResponse
 * wrapping an option list whose entries carry selected flags. The POST sends the chosen option ids
 * back and only signals completion or error.
 */
package com.cysanix.football.watford.data.onboarding

import com.cysanix.football.watford.data.model.ApiClientPreferencesRequestBody
import com.cysanix.football.watford.data.model.ApiFavouriteInternationalTeamResponse
import com.cysanix.football.watford.data.model.ApiFavouritePlayerResponse
import com.cysanix.network2.core.models.NetworkResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface OnboardingService {
  @GET("v1/clientpreferences/favouriteInternationalTeam")
  fun getFavouriteInternationalTeamPreferences(
      @Header("Authorization") authToken: String,
      @Query("clientId") clientId: String
  ): Single<NetworkResponse<ApiFavouriteInternationalTeamResponse>>

  @GET("v1/clientpreferences/favouritePlayer")
  fun getFavouritePlayerPreferences(
      @Header("Authorization") authToken: String,
      @Query("clientId") clientId: String
  ): Single<NetworkResponse<ApiFavouritePlayerResponse>>

  /**
   * The body's ids come from the option lists that the two GETs return.
   */
  @POST("v1/clientpreferences")
  fun postClientPreferences(
      @Header("Authorization") authToken: String,
      @Query("clientId") clientId: String,
      @Body body: ApiClientPreferencesRequestBody
  ): Completable
}
