/*
 * Fetches a stream session key for an entry through an optional session service, using the auth
 * token held by AuthManager. The token is read first and sent in the argument slot that matches
 * the current token type. The customer id from the response is then saved as metadata, and the
 * response status becomes either the session key or a contract exception. With no service the key
 * is an empty string.
 */
package com.cysanix.video.stream.core.data.session

import app.auth.AuthManager
import com.cysanix.auth.common.TokenType
import com.cysanix.video.stream.core.data.main.MainStreamContract
import com.cysanix.video.stream.core.models.SessionResponse
import com.cysanix.video.stream.core.service.SessionService
import io.reactivex.Single

class StreamSdkSessionRepository(
    private val sessionService: SessionService?
) {
    /**
     * Fixed at construction, so a repository built without a service always emits "" from
     * getKSession.
     */
    private val canGetSession = sessionService != null

    fun getKSession(entryId: String): Single<String> {
        return if (canGetSession) {
            AuthManager.getToken()
                .onErrorReturn { "" }
                .flatMap {
                    when (AuthManager.getTokenType()) {
                        TokenType.JWT -> sessionService!!.getSession(entryId, it)
                        // A session id goes in the third argument with null in the second, while a
                        // JWT goes in the second.
                        TokenType.SESSION_ID -> sessionService!!.getSession(entryId, null, it)
                    }
                }.doOnSuccess {
                    // Runs before the status checks below, so the customer id is stored even when
                    // the response is then rejected; a missing customer session stores "".
                    AuthManager.setMetadata(
                        "prefCustomerId",
                        it.currentCustomerSession?.customerId.orEmpty()
                    )
                }
                .map {
                    if (it.status == SessionResponse.Status.NO_SUBSCRIPTION) {
                        throw MainStreamContract.StreamInvalidSubscriptionException()
                    }
                    if (it.status == SessionResponse.Status.NO_ENTITLEMENT) {
                        throw MainStreamContract.StreamNoEntitlementException()
                    }
                    // Reached only for other statuses; a response with no key is also treated as a
                    // subscription failure.
                    if (it.kSession.isNullOrEmpty()) {
                        throw MainStreamContract.StreamInvalidSubscriptionException()
                    }
                    it.kSession
                }
        } else {
            Single.just("")
        }
    }

}
