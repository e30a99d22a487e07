package ticketing

/**
 * The find-my-tickets dialog's layout.
 */
object Layouts {
    @JvmField val FIND_TICKETS = R.layout.fragment_find_tickets
}
