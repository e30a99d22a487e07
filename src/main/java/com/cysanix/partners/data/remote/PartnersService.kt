package com.cysanix.partners.data.remote

import com.cysanix.partners.data.model.Partner
import io.reactivex.Single
import retrofit2.http.GET as f_2
import retrofit2.http.Path as s_2

interface PartnersService {

    /**
     * The teamId value fills the {teamId} path segment, for example "42/partners.json".
     */
    @f_2("{teamId}/partners.json")
    fun getPartners(@s_2("teamId") teamId: String?): Single<List<Partner>>
}
