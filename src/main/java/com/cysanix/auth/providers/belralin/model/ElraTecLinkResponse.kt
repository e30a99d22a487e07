package com.cysanix.auth.providers.belralin.model

import com.google.gson.annotations.SerializedName

/**
 * The club account's token, granted for a provider's token (the account link).
 */
data class ElraTecLinkResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("expires_in") val expiresIn: Int,
    @SerializedName("scope") val scope: String,
    @SerializedName("jti") val jti: String
)
