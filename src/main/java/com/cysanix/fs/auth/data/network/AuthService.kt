/*
 * Declares the Retrofit endpoints for account and OAuth token operations, each returning an RxJava
 * Single that wraps the raw Retrofit Response, so callers can check the HTTP status before reading
 * the body. The token calls are form-encoded posts to one path, and the account calls send JSON
 * bodies. The Authorization value is passed in by the caller on each call that needs it.
 */
package com.cysanix.fs.auth.data.network

import com.cysanix.fs.auth.data.model.AuthResponse
import com.cysanix.fs.auth.data.model.ChangeEmailRequestBody
import com.cysanix.fs.auth.data.model.ChangePasswordRequestBody
import com.cysanix.fs.auth.data.model.ElraTecResponse
import com.cysanix.fs.auth.data.model.ForgotPasswordRequestBody
import com.cysanix.fs.auth.data.model.PublicUserNetworkModel
import com.cysanix.fs.auth.data.model.TokenResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Field
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AuthService {
  /**
   * The Authorization value is sent exactly as given, so any scheme prefix must already be part of
   * the string.
   */
  @Headers("Content-Type: application/json")
  @POST("users/me/changeEmail")
  fun changeEmail(
      @Header("Authorization") authorization: String,
      @Body changeEmailRequestBody: ChangeEmailRequestBody
  ): Single<Response<ElraTecResponse<String>>>

  /**
   * Four calls share oauth/token. The grant_type value picks the flow. The device id is sent as the
   * "deviceId" form field.
   */
  @FormUrlEncoded
  @POST("oauth/token")
  fun getAnonymousToken(
      @Field("grant_type") grantType: String,
      @Field("client_id") clientId: String,
      @Field("deviceId") deviceId: String,
      @Field("language") language: String?
  ): Single<Response<TokenResponse>>

  @Headers("Content-Type: application/json")
  @POST("users/me/changePassword")
  fun changePassword(
      @Header("Authorization") authorization: String,
      @Body changePasswordRequest: ChangePasswordRequestBody
  ): Single<Response<ElraTecResponse<String>>>

  /**
   * All requested ids travel in one path segment, so the caller joins them into one string;
   * Retrofit URL-encodes path values by default.
   */
  @Headers("Content-Type: application/json")
  @GET("users/public/{ids}")
  fun getPublicUsers(
      @Header("Authorization") authorization: String,
      @Path("ids") userIds: String,
      @Query("clientId") clientId: String
  ): Single<Response<ElraTecResponse<List<PublicUserNetworkModel>>>>

  /**
   * Password grant: the username and password go as plain form fields alongside the client and
   * device ids.
   */
  @FormUrlEncoded
  @POST("oauth/token")
  fun login(
      @Field("grant_type") grantType: String,
      @Field("client_id") clientId: String,
      @Field("username") username: String,
      @Field("password") password: String,
      @Field("deviceId") deviceId: String
  ): Single<Response<TokenResponse>>

  /**
   * Exchanges a stored refresh token for a new token pair; the device id is sent here too.
   */
  @FormUrlEncoded
  @POST("oauth/token")
  fun refreshToken(
      @Field("grant_type") grantType: String,
      @Field("client_id") clientId: String,
      @Field("refresh_token") refreshToken: String,
      @Field("deviceId") deviceId: String
  ): Single<Response<TokenResponse>>

  /**
   * Needs no Authorization header; the body is serialized by whatever converter the Retrofit
   * instance has.
   */
  @POST("users/forgotPassword")
  fun forgotPassword(
      @Body body: ForgotPasswordRequestBody,
      @Query("clientId") clientId: String
  ): Single<Response<AuthResponse>>

  /**
   * Retrofit leaves out a form field whose value is null, so a missing anonymous token or language
   * is simply not sent.
   */
  @FormUrlEncoded
  @POST("oauth/token")
  fun register(
      @Field("grant_type") grantType: String,
      @Field("client_id") clientId: String,
      @Field("username") username: String,
      @Field("password") password: String,
      @Field("deviceId") deviceId: String,
      @Field("anonymous") anonymousToken: String?,
      @Field("language") language: String?
  ): Single<Response<TokenResponse>>

  /**
   * Has no body; the account is identified only by the Authorization header.
   */
  @POST("users/me/resendVerification")
  fun resendVerification(
      @Header("Authorization") authorization: String
  ): Single<Response<AuthResponse>>
}
