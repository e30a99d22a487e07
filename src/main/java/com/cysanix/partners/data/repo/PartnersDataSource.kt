/*
 * Declares where the partner list comes from: a service, a team id, and a one-shot fetch of
 * partners.
 */
package com.cysanix.partners.data.repo

import com.cysanix.partners.data.model.Partner
import com.cysanix.partners.data.remote.PartnersService

import io.reactivex.Single

interface PartnersDataSource {
    val service: PartnersService
    val teamId: String

    fun getPartners(): Single<List<Partner>>
}
