/*
 * Serves the partner list by asking the service for the partners of the team id given at
 * construction, and returns the service's Single unchanged.
 */
package com.cysanix.partners.data.repo

import com.cysanix.partners.data.model.Partner
import com.cysanix.partners.data.remote.PartnersService

import io.reactivex.Single

class PartnersRepository(
    override val service: PartnersService,
    override val teamId: String
) : PartnersDataSource {

    override fun getPartners(): Single<List<Partner>> =
        service.getPartners(teamId)
}
