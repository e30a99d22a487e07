package com.cysanix.bridge.core.data

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Downloads a poll theme's font file from its url.
 */
interface BridgeFontService {

    @GET
    fun getFont(@Url url: String): Single<ResponseBody>
}
