/*
 * Holds the audio stream id, its url and a session key, and fetches a session from the SDK's
 * session repository using the auth token.
 */
package com.cysanix.video.stream.core.data.data

import app.auth.AuthManager
import com.cysanix.auth.common.TokenType
import com.cysanix.video.stream.core.ICStreamVideo
import io.reactivex.Single

class StreamAudioRepository {
  var kSession: String? = null

  // Appends the session key when the SDK requires it for free audio
  var streamUrl = ""
    get() = if (ICStreamVideo.getRequiresKSessionOnFreeAudio()) {
      "$field?ks=$kSession"
    } else {
      field
    }

  var streamId = ""

  /**
   * Reads the current streamId, so that field should be set before calling. tokenType defaults to
   * null when it is not given.
   */
  fun getSession(token: String, tokenType: TokenType? = null): Single<String> {
    return ICStreamVideo.sessionRepository.getSession(
      ICStreamVideo.optaId,
      streamId, token, tokenType
    )
  }

  fun getToken(): Single<String> = AuthManager.getToken()

  fun getTokenType(): TokenType = AuthManager.getTokenType()
}
