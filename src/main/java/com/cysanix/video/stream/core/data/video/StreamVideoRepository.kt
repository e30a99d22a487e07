/*
 * Holds one stream's settings, forwards session and token calls to shared singletons, and derives
 * the playback URL, user agent and Base64 customer id. Set kSession before reading streamUrlFinal
 * so the URL carries the ks parameter.
 */
package com.cysanix.video.stream.core.data.video

import android.util.Base64
import app.auth.AuthManager
import com.cysanix.auth.common.TokenType
import com.cysanix.video.stream.core.ICStreamVideo
import io.reactivex.Single

class StreamVideoRepository(
        val streamId: String,
        val streamUrl: String,
        val isLive: Boolean,
        val isFree: Boolean,
        val drmUrl: String?
) {

    val fakePlayerName: String
        get() {
            return "belralin-stream-player"
        }

    fun getSession(token: String = "", type: TokenType? = null): Single<String> {
        return ICStreamVideo.sessionRepository.getSession(ICStreamVideo.optaId, streamId, token, type)
    }

    fun getToken(): Single<String> {
        return AuthManager.getToken()
    }

    fun getTokenType(): TokenType? {
        return AuthManager.getTokenType()
    }

    /**
     * Read once at construction; it is empty when the "prefCustomerId" entry is absent.
     */
    val izSession = AuthManager.getMetadata("prefCustomerId") ?: ""

    var kSession: String? = null

    val isDrmVideo: Boolean
        get() = !drmUrl.isNullOrEmpty()

    val requiresLoginOnFreeVideos = ICStreamVideo.getRequiresLoginOnFreeVideos()

    fun getEncodedIzSession() = Base64.encodeToString(izSession.toByteArray(charset("UTF-8")), 0)

    val userAgent: String
        get() {
            val agent = System.getProperty("http.agent")
            // Semicolons are dropped and "/ver/" is appended, so "Dalvik/2.1 (Linux; U)" becomes
            // "Dalvik/2.1 (Linux U)/ver/"; a null property gives an empty string.
            return agent?.replace(";", "")?.plus("/ver/") ?: ""
        }

    val streamUrlFinal: String
        get() {
            // For example, streamUrl "v.m3u8" with kSession "abc" yields "v.m3u8?ks=abc".
            return if (kSession != null) "$streamUrl?ks=$kSession"
            else streamUrl
        }

    val currentTime
        get() = System.currentTimeMillis().toString()

}
