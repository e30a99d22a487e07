/*
 * Declares the Retrofit HTTP calls for the profile area: the user's own profile, fan preferences
 * by sport, and client-scoped favourite team, age range, client and contact preferences. Every
 * call takes the Authorization header value from its caller and returns an RxJava Single of a
 * Retrofit Response, so non-2xx replies arrive as a Response to inspect rather than as an error.
 * Calls that need a clientId send it as a query parameter, and the POST calls hand back the raw
 * ResponseBody without parsing it.
 */
package com.cysanix.fs.profile.data.network

import com.cysanix.fs.profile.data.model.AgeRangeOptionsNetworkModel
import com.cysanix.fs.profile.data.model.ClientPreferencesRequestBody
import com.cysanix.fs.profile.data.model.ContactPreferencesRequestBody
import com.cysanix.fs.profile.data.model.FanPreferenceTeamPayload
import com.cysanix.fs.profile.data.model.FanPreferencesResponse
import com.cysanix.fs.auth.data.model.ElraTecResponse
import com.cysanix.fs.profile.data.model.FavouriteTeamOptionsNetworkModel
import com.cysanix.fs.profile.data.model.GetContactPreferencesResponse
import com.cysanix.fs.profile.data.model.UserRequest
import com.cysanix.fs.profile.data.model.UserResponse

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface ProfileService {

    /**
     * Reads the current user's profile from the same path that updateUserProfile writes to.
     */
    @GET("v1/profile/me")
    @Headers("Content-Type: application/json")
    fun getUserProfile(
            @Header("Authorization") authorization: String
    ): Single<Response<UserResponse>>

    /**
     * Sends the whole UserRequest as the JSON body and parses the reply as a UserResponse, the
     * same type getUserProfile returns.
     */
    @PUT("v1/profile/me")
    @Headers("Content-Type: application/json")
    fun updateUserProfile(
            @Header("Authorization") authorization: String,
            @Body request: UserRequest
    ): Single<Response<UserResponse>>

    /**
     * Sends sport as a query parameter and parses the reply directly as FanPreferencesResponse.
     */
    @GET("v1/fanpreferences")
    fun getFanPreferencesOptions(
        @Header("Authorization") authorization: String,
        @Query("sport") sport: String
    ): Single<Response<FanPreferencesResponse>>

     /**
      * The payload goes as the request body, and the reply body is returned as is, with no model
      * to parse it into.
      */
     @POST("v1/fanpreferences")
     fun postFanPreferenceOptions(
        @Header("Authorization") authorization: String,
       @Body payload: FanPreferenceTeamPayload
    ): Single<Response<ResponseBody>>

    /**
     * Unlike getFanPreferencesOptions, the options come wrapped in the shared ElraTecResponse
     * envelope.
     */
    @GET("v1/clientpreferences/favouriteTeam")
    fun getFavouriteTeamOptions(
            @Header("Authorization") authorization: String,
            @Query("clientId") clientId: String
    ): Single<Response<ElraTecResponse<FavouriteTeamOptionsNetworkModel>>>

    /**
     * Writes client preferences for the given clientId, and the reply body is left unparsed.
     */
    @POST("v1/clientpreferences")
    fun postClientPreferences(
            @Header("Authorization") authorization: String,
            @Query("clientId") clientId: String,
            @Body body: ClientPreferencesRequestBody
    ): Single<Response<ResponseBody>>

    /**
     * Like getFavouriteTeamOptions, the result is wrapped in the ElraTecResponse envelope.
     */
    @GET("v1/clientpreferences/ageRange")
    fun getAgeRangeOptions(
        @Header("Authorization") authorization: String,
        @Query("clientId") clientId: String
    ): Single<Response<ElraTecResponse<AgeRangeOptionsNetworkModel>>>

    @GET("v1/contactpreferences")
    fun getContactPreferences(
            @Header("Authorization") authorization: String,
            @Query("clientId") clientId: String
    ): Single<Response<GetContactPreferencesResponse>>

    /**
     * Retrofit leaves a null key out of the query string, so the request then carries only
     * clientId.
     */
    @POST("v1/contactpreferences")
    fun postContactPreferences(
            @Header("Authorization") authorization: String,
            @Query("clientId") clientId: String,
            @Body body: ContactPreferencesRequestBody,
            @Query("key") key: String?
    ): Single<Response<ResponseBody>>
}
