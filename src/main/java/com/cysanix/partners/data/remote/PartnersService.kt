package com.cysanix.partners.data.remote

import com.cysanix.partners.data.model.Partner
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit interface returning one team's partners as an RxJava Single.
 */
interface PartnersService {

    /**
     * For example, teamId "abc" requests abc/partners.json relative to the base URL.
     */
    @GET("{teamId}/partners.json")
    fun getPartners(@Path("teamId") teamId: String?): Single<List<Partner>>
}
