/*
 * Resolves a stream session key for a video through one of two backends. getSession picks the
 * BelraLin service when there is neither a token nor a token type, or when no session service is
 * configured. Otherwise it calls the session service with the token in the slot its type needs.
 * Session service responses store the customer id as metadata and yield the key, or a contract
 * exception when the key is empty. BelraLin responses yield their data field, with HTTP failures
 * translated by onGetBelraLinSessionError.
 */
package com.cysanix.video.stream.core.data.session

import app.auth.AuthManager
import com.cysanix.auth.common.TokenType
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.core.models.BelraLinSessionRequestBody
import com.cysanix.video.stream.core.models.SessionResponse
import io.reactivex.Single
import logging.Logger
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class StreamSessionRepository {

    private fun getBelraLinSession(
        token: String,
        videoId: String,
        optaId: String
    ): Single<String> {
        return ICStreamVideo.belraLinSessionService
            .getSession(BelraLinSessionRequestBody(token, optaId, videoId))
            .onErrorResumeNext { error: Throwable -> Single.error(onGetBelraLinSessionError(error)) }
            .map { it.data }
    }

    /**
     * Only an HTTP error can be replaced: one whose JSON body has a "message" matching
     * "Insufficient viewing permissions" in any letter case becomes
     * StreamInvalidSubscriptionException, and every other error is returned unchanged.
     */
    private fun onGetBelraLinSessionError(error: Throwable): Throwable {
        var e = error
        if (e !is HttpException) return e
        val response = e.response()
        if (response != null) {
            val errorMessage = response.errorBody()?.let {
                try {
                    // A body that is not JSON, or has no "message" key, throws JSONException,
                    // which is logged and leaves the original error in place.
                    val jsonObject = JSONObject(it.string())
                    jsonObject.getString("message")
                } catch (error: JSONException) {
                    Logger.d(
                        error,
                        "there is an exception during error handling process when getting an BelraLinSession"
                    )
                    null
                }
            }

            if (errorMessage?.equals("Insufficient viewing permissions", true) == true) {
                e = MainStreamContract.StreamInvalidSubscriptionException()
            }
        }
        return e
    }

    private fun onGetSessionSuccess(response: SessionResponse) {
        AuthManager.setMetadata(
            "prefCustomerId",
            response.currentCustomerSession?.customerId.orEmpty()
        )
    }

    fun getSession(
        optaId: String,
        videoId: String,
        token: String = "",
        tokenType: TokenType? = null
    ): Single<String> {
        // The BelraLin service is used only when there is neither a token nor a token type. Its
        // request then carries an empty token.
        return if (token.isEmpty() && tokenType == null) {
            getBelraLinSession(token, videoId, optaId)
        } else {
            // If no session service is configured, the call falls back to BelraLin even when a
            // token and type were given.
            ICStreamVideo.sessionService?.let {
                // A null token type and any type other than SESSION_ID both send the token as the
                // second argument; for example a JWT token "abc" calls getSession(videoId, "abc").
                val tokenSource = if (tokenType == null) {
                    it.getSession(videoId, token)
                } else {
                    when (tokenType) {
                        TokenType.SESSION_ID -> {
                            it.getSession(videoId, null, token)
                        }
                        else -> {
                            it.getSession(videoId, token)
                        }
                    }
                }
                tokenSource
                    .doOnSuccess(::onGetSessionSuccess)
                    .map {
                        // Status is checked only when the key is missing, so a non-empty key is
                        // returned whatever the status; NO_SUBSCRIPTION and NO_ENTITLEMENT both
                        // map to the no-entitlement exception here.
                        if (it.kSession.isNullOrEmpty()) {
                            when (it.status) {
                                SessionResponse.Status.NO_SUBSCRIPTION,
                                SessionResponse.Status.NO_ENTITLEMENT -> throw MainStreamContract.StreamNoEntitlementException()
                                else -> throw MainStreamContract.StreamInvalidSubscriptionException()
                            }
                        }
                        it.kSession
                    }
            } ?: getBelraLinSession(token, videoId, optaId)
        }
    }

}
