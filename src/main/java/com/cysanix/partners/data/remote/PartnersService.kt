package com.cysanix.partners.data.remote

import com.cysanix.partners.data.model.Partner
import io.reactivex.Single
import je.f_2
import je.s_2

interface PartnersService {

    /**
     * The teamId value fills the {teamId} path segment, for example "42/partners.json".
     */
    @f_2("{teamId}/partners.json")
    fun getPartners(@s_2("teamId") teamId: String?): Single<List<Partner>>
}
