/*
 * Resolves NFC pass URLs for a membership or a ticket through NFCService.
 */
package ticketing.repository

import com.cysanix.ticketing.data.network.NFCService
import ticketing.datasource.NfcDataSource

internal class NfcRepository(private val service: NFCService) : NfcDataSource {

    /**
     * requireNotNull throws IllegalArgumentException when the response has no data, so a missing
     * URL surfaces as an exception instead of null.
     */
    override suspend fun getMembershipNFCPassUrl(authToken: String, membershipId: String) =
        requireNotNull(service.getMembershipNFCPassUrl(authToken, membershipId).data).url

    override suspend fun getTicketNFCPassUrl(authToken: String, ticketId: String) =
        requireNotNull(service.getTicketNFCPassUrl(authToken, ticketId).data).url
}
