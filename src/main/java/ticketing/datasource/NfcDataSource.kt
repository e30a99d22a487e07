package ticketing.datasource

/**
 * Addresses of the Google Wallet passes for a membership or a ticket (NfcRepository fetches them).
 */
interface NfcDataSource {
    suspend fun getMembershipNFCPassUrl(authToken: String, membershipId: String): String

    suspend fun getTicketNFCPassUrl(authToken: String, ticketId: String): String
}
