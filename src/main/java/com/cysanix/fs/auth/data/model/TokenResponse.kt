package com.cysanix.fs.auth.data.model

import android.content.Context
import com.auth0.android.jwt.JWT
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The club account's token grant (oauth/token). The access token is a JWT: its claims say whether
 * the session is anonymous, when it expires and whether the email address has been verified. It is
 * kept in SharedPreferences as JSON.
 */
class TokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("token_type") val tokenType: String?,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("expires_in") val expiresIn: Int,
    @SerializedName("scope") val scope: String?,
    @SerializedName("jti") val jti: String?
) {
    val isAnonymous: Boolean
        get() = JWT(accessToken).getClaim("anonymous").asBoolean() == true

    val isExpired: Boolean
        get() = JWT(accessToken).isExpired(0)

    val isEmailVerified: Boolean
        get() = JWT(accessToken).getClaim("email_verified").asBoolean() == true

    fun saveToSharedPreferences(context: Context) {
        prefs(context).edit().putString(KEY, Gson().toJson(this)).apply()
    }

    companion object {
        private const val KEY = "token"

        private fun prefs(context: Context) = context.getSharedPreferences("ElraTecToken", Context.MODE_PRIVATE)

        fun fromSharedPrefences(context: Context): TokenResponse? =
            prefs(context).getString(KEY, null)?.let { Gson().fromJson(it, TokenResponse::class.java) }

        fun clearSavedToken(context: Context) {
            prefs(context).edit().remove(KEY).apply()
        }
    }
}
