package com.cysanix.fs.auth.data.model

import android.content.Context
import com.auth0.android.jwt.JWT
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The oauth/token answer. The access token is a JWT: its exp claim says when it expires, its
 * anonymous claim whether it is an anonymous (device) session, and email_verified whether the
 * account's email address is confirmed. The token is kept in the app's SharedPreferences as JSON.
 */
class TokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("token_type") val tokenType: String?,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("expires_in") val expiresIn: Int,
    @SerializedName("scope") val scope: String?,
    @SerializedName("jti") val jti: String?
) {
    val isExpired: Boolean
        get() = JWT(accessToken).isExpired(0)

    val isAnonymous: Boolean
        get() = JWT(accessToken).getClaim("anonymous").asBoolean() == true

    val isEmailVerified: Boolean
        get() = JWT(accessToken).getClaim("email_verified").asBoolean() == true

    fun saveToSharedPreferences(context: Context) {
        prefs(context).edit().putString(KEY_TOKEN, Gson().toJson(this)).apply()
    }

    companion object {
        private const val PREFS = "elratec_auth_token"
        private const val KEY_TOKEN = "token_response"

        private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        fun fromSharedPrefences(context: Context): TokenResponse? =
            prefs(context).getString(KEY_TOKEN, null)?.let { Gson().fromJson(it, TokenResponse::class.java) }

        fun clearSavedToken(context: Context) {
            prefs(context).edit().remove(KEY_TOKEN).apply()
        }
    }
}
