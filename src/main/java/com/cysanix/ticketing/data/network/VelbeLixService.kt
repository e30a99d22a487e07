package com.cysanix.ticketing.data.network

import com.cysanix.ticketing.data.model.BelralinResponseBody
import com.cysanix.ticketing.data.model.PendingLink
import com.cysanix.ticketing.data.model.TicketActivation
import com.cysanix.ticketing.data.model.TicketTransferAcceptBody
import com.cysanix.ticketing.data.model.TicketTransferCodeResponse
import com.cysanix.ticketing.data.model.TicketWalletAccountLinkResponseBodyData
import com.cysanix.ticketing.data.model.TicketWalletLinkedAccount
import com.cysanix.ticketing.data.model.TicketWalletSingleTicketData
import com.cysanix.ticketing.data.model.TicketsAccountAvailableLink
import com.cysanix.ticketing.data.model.TicketsAccountLinkingBody
import com.cysanix.ticketing.data.model.TicketsAccountSetAliasBody
import com.cysanix.ticketing.data.model.TicketsClient
import com.cysanix.ticketing.data.model.TicketsRedeemResponse
import com.cysanix.ticketing.data.model.TicketsSSOTokenUrl
import retrofit2.Response as t_2
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body as a_2
import retrofit2.http.DELETE as b_2
import retrofit2.http.GET as f_2
import retrofit2.http.Header as i_2
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p_2
import retrofit2.http.Path as s_2

interface VelbeLixService {

    @f_2("clients")
    fun getClients(@i_2("Authorization") token: String?): Observable<BelralinResponseBody<List<TicketsClient>>>

    @f_2("account/link/me")
    fun getAccountLink(@i_2("Authorization") token: String?): Observable<BelralinResponseBody<List<TicketWalletLinkedAccount>>>

    /**
     * setAlias and unlinkAccount take the link id as an Int, while getTicketsSSOToken takes
     * accountLinkId as a String.
     */
    @p_2("account/link/{id}")
    fun setAlias(@i_2("Authorization") token: String?, @s_2("id") id: Int, @a_2 setAliasBody: TicketsAccountSetAliasBody): Observable<BelralinResponseBody<Any>>

    @b_2("account/link/{id}")
    fun unlinkAccount(@i_2("Authorization") token: String?, @s_2("id") id: Int): Observable<BelralinResponseBody<Any>>

    @f_2("account/link/pending")
    fun getPendingLinks(@i_2("Authorization") token: String?): Observable<BelralinResponseBody<List<PendingLink>>>

    @f_2("account/link/{accountLinkId}/sso-token")
    fun getTicketsSSOToken(@i_2("Authorization") token: String?, @s_2("accountLinkId") accountLinkId: String): Observable<BelralinResponseBody<TicketsSSOTokenUrl>>

    /**
     * Both tickets and activateTicket send the device id along with the token.
     */
    @f_2("tickets")
    fun tickets(@i_2("Authorization") token: String?, @retrofit2.http.Query("deviceId") deviceId: String): Observable<BelralinResponseBody<List<TicketWalletSingleTicketData>>>

    @f_2("tickets/{id}/activations")
    fun getActivations(@i_2("Authorization") token: String?, @s_2("id") ticketId: String): Observable<BelralinResponseBody<List<TicketActivation>>>

    /**
     * Uses the same path as getActivations; only the annotation and the extra deviceId differ.
     */
    @o_2("tickets/{id}/activations")
    fun activateTicket(@i_2("Authorization") token: String?, @s_2("id") ticketId: String, @retrofit2.http.Query("deviceId") deviceId: String): Observable<BelralinResponseBody<TicketActivation>>

    /**
     * getAvailableLinks and accountLink return Single, unlike the Observable calls here, so each
     * emits one result or an error.
     */
    @f_2("account/link/available")
    fun getAvailableLinks(@i_2("Authorization") token: String?, @retrofit2.http.Query("email") email: String): Single<BelralinResponseBody<List<TicketsAccountAvailableLink>>>

    /**
     * The response here is t_2 around BelralinResponseBody, unlike every other call in this
     * interface.
     */
    @o_2("account/link/me")
    fun accountLink(@i_2("Authorization") token: String?, @a_2 body: TicketsAccountLinkingBody): Single<t_2<BelralinResponseBody<TicketWalletAccountLinkResponseBodyData>>>

    /**
     * Sends no body; only the ticket id in the path identifies what is transferred.
     */
    @o_2("tickets/{id}/transfers")
    fun transferTicket(
        @i_2("Authorization") token: String?,
        @s_2("id") ticketId: String
    ): Observable<BelralinResponseBody<TicketTransferCodeResponse>>

    /**
     * The path carries no id, so anything identifying the transfer travels in the body.
     */
    @p_2("transfers")
    fun redeemTicket(
        @i_2("Authorization") token: String?,
        @a_2 body: TicketTransferAcceptBody
    ): Observable<BelralinResponseBody<TicketsRedeemResponse>>

}
