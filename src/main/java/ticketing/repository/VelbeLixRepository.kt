/*
 * Forwards ticketing account and ticket operations to VelbeLixService. Most methods take a
 * caller-supplied, possibly null auth token and return the service result unchanged. accountLink2
 * and getAvailableLinks2 instead fetch a bearer token from AppConfig.favouritesRepository and
 * chain their request onto that Single. Their request therefore runs only after the token is
 * emitted, and a token error ends the chain. activateTicket and getTickets also send
 * Ticketing.deviceId.
 */
package ticketing.repository

import app.AppConfig
import auth4.unwrapResponse
import com.cysanix.ticketing.data.model.BelralinResponseBody
import com.cysanix.ticketing.data.model.TicketTransferAcceptBody
import com.cysanix.ticketing.data.model.TicketWalletAccountLinkResponseBodyData
import com.cysanix.ticketing.data.model.TicketsAccountAvailableLink
import com.cysanix.ticketing.data.model.TicketsAccountLinkingBody
import com.cysanix.ticketing.data.model.TicketsAccountSetAliasBody
import com.cysanix.ticketing.data.network.VelbeLixService
import io.reactivex.Single
import ticketing2.Ticketing

class VelbeLixRepository constructor(
    private val velbeLixService: VelbeLixService
) {

    /**
     * Each call asks the favourites repository for a new token Single, and the two chained methods
     * flatMap their requests on the token it emits.
     */
    private fun authenticatedCall2(): Single<String> = AppConfig.favouritesRepository.getBearerToken()

    fun accountLink2(
        sourceSystemId: String,
        sourceAccountId: String?,
        sourceEmail: String?
    ): Single<BelralinResponseBody<TicketWalletAccountLinkResponseBodyData>> {
        return authenticatedCall2().flatMap {
            // sourceAccountId and sourceEmail may be null and go into the linking body as given.
            velbeLixService.accountLink(
                it,
                TicketsAccountLinkingBody(
                    sourceSystemId,
                    sourceAccountId,
                    sourceEmail
                )
            ).unwrapResponse()
        }
    }

    /**
     * Ticketing.deviceId is read at the moment this method is called, not when the request
     * executes.
     */
    fun activateTicket(authToken: String?, ticketId: String) =
        velbeLixService.activateTicket(authToken, ticketId, Ticketing.deviceId)

    fun getAccountLinks(authToken: String?) = velbeLixService.getAccountLink(authToken)

    fun getAvailableLinks2(email: String): Single<List<TicketsAccountAvailableLink>> {
        return authenticatedCall2().flatMap {
            // A null data field maps to an empty list, so subscribers get an empty list instead of
            // null when there are no links.
            velbeLixService.getAvailableLinks(it, email).map { response -> response.data ?: emptyList() }
        }
    }

    fun getClients(authToken: String?) = velbeLixService.getClients(authToken)

    fun getPendingLinks(authToken: String?) = velbeLixService.getPendingLinks(authToken)

    fun getTicketsSsoToken(authToken: String?, accountLinkId: String) =
        velbeLixService.getTicketsSSOToken(authToken, accountLinkId)

    fun redeemTicket(authToken: String?, code: String) =
        velbeLixService.redeemTicket(authToken, TicketTransferAcceptBody(code))

    fun setAlias(authToken: String?, accountId: Int, alias: String) =
        velbeLixService.setAlias(authToken, accountId, TicketsAccountSetAliasBody(alias))

    fun getTickets(authToken: String?) = velbeLixService.tickets(authToken, Ticketing.deviceId)

    fun transferTicket(authToken: String?, ticketId: String) =
        velbeLixService.transferTicket(authToken, ticketId)

    fun unlinkAccount(authToken: String?, accountId: Int) =
        velbeLixService.unlinkAccount(authToken, accountId)
}
