package ticketing2

/**
 * The ticketing section's container layout.
 */
object TicketingLayouts {
    @JvmField val ticketing_container = R.layout.ticketing_container
}
