package ticketing2

/**
 * The ticket screen's background colours: the custom one for the configured matches, else the default.
 */
object Colors {
    @JvmField val customTicketBackground = R.color.ticketing_ticket_background_custom_style
    @JvmField val defaultTicketBackground = R.color.ticketing_ticket_background_normal_style
}
