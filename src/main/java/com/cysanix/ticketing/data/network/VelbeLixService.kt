/*
 * Declares the RxJava Retrofit API for linked ticket accounts and tickets. It covers reading
 * clients; listing, renaming, removing and pending account links; an SSO token per link; listing
 * and activating tickets; and transferring and redeeming them. Every call takes the Authorization
 * value as a nullable string. Most calls return Observable, while the two account-linking calls
 * return Single. With the RxJava call adapter, no request is sent until the result is subscribed.
 */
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
import retrofit2.Response
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface VelbeLixService {

    /**
     * This uses the same clients path as ClientConfigService, but here the payload is typed as a
     * TicketsClient list.
     */
    @GET("clients")
    fun getClients(@Header("Authorization") token: String?): Observable<BelralinResponseBody<List<TicketsClient>>>

    @GET("account/link/me")
    fun getAccountLink(@Header("Authorization") token: String?): Observable<BelralinResponseBody<List<TicketWalletLinkedAccount>>>

    /**
     * The link id is an Int here and in unlinkAccount, but the SSO-token path takes it as a
     * String. The response payload is left untyped as Any.
     */
    @PUT("account/link/{id}")
    fun setAlias(@Header("Authorization") token: String?, @Path("id") id: Int, @Body setAliasBody: TicketsAccountSetAliasBody): Observable<BelralinResponseBody<Any>>

    @DELETE("account/link/{id}")
    fun unlinkAccount(@Header("Authorization") token: String?, @Path("id") id: Int): Observable<BelralinResponseBody<Any>>

    @GET("account/link/pending")
    fun getPendingLinks(@Header("Authorization") token: String?): Observable<BelralinResponseBody<List<PendingLink>>>

    @GET("account/link/{accountLinkId}/sso-token")
    fun getTicketsSSOToken(@Header("Authorization") token: String?, @Path("accountLinkId") accountLinkId: String): Observable<BelralinResponseBody<TicketsSSOTokenUrl>>

    /**
     * deviceId goes out as a query parameter, and activateTicket sends it in the same way.
     */
    @GET("tickets")
    fun tickets(@Header("Authorization") token: String?, @retrofit2.http.Query("deviceId") deviceId: String): Observable<BelralinResponseBody<List<TicketWalletSingleTicketData>>>

    @GET("tickets/{id}/activations")
    fun getActivations(@Header("Authorization") token: String?, @Path("id") ticketId: String): Observable<BelralinResponseBody<List<TicketActivation>>>

    /**
     * This POSTs to the path that getActivations reads and sends no body. It returns the one
     * created TicketActivation rather than a list.
     */
    @POST("tickets/{id}/activations")
    fun activateTicket(@Header("Authorization") token: String?, @Path("id") ticketId: String, @retrofit2.http.Query("deviceId") deviceId: String): Observable<BelralinResponseBody<TicketActivation>>

    /**
     * Retrofit URL-encodes the email as a query value. The result is a Single, so it emits one
     * value or an error.
     */
    @GET("account/link/available")
    fun getAvailableLinks(@Header("Authorization") token: String?, @retrofit2.http.Query("email") email: String): Single<BelralinResponseBody<List<TicketsAccountAvailableLink>>>

    /**
     * The response here is Response around BelralinResponseBody, unlike every other call in this
     * interface.
     */
    @POST("account/link/me")
    fun accountLink(@Header("Authorization") token: String?, @Body body: TicketsAccountLinkingBody): Single<Response<BelralinResponseBody<TicketWalletAccountLinkResponseBodyData>>>

    /**
     * This POST carries no body, and the server answers with a TicketTransferCodeResponse.
     * redeemTicket is the matching call that accepts a transfer.
     */
    @POST("tickets/{id}/transfers")
    fun transferTicket(
        @Header("Authorization") token: String?,
        @Path("id") ticketId: String
    ): Observable<BelralinResponseBody<TicketTransferCodeResponse>>

    /**
     * This call is not scoped to a ticket path. The transfer is identified only by the
     * TicketTransferAcceptBody.
     */
    @PUT("transfers")
    fun redeemTicket(
        @Header("Authorization") token: String?,
        @Body body: TicketTransferAcceptBody
    ): Observable<BelralinResponseBody<TicketsRedeemResponse>>

}
