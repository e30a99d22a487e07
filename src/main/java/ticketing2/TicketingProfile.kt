/*
 * Profile data whose name joins first and last names, with null as empty, then trims.
 */
package ticketing2

data class TicketingProfile(
    val firstName: String?,
    val lastName: String?,
    val pictureUrl: String?,
    val email: String?,
    val name: String = "${firstName.orEmpty()} ${lastName.orEmpty()}".trim()
)
