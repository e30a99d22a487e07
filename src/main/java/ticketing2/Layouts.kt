/*
 * Republishes the ticketing layout ids as @JvmField constants, so Java callers pass them straight
 * to an inflater as static fields.
 */
package ticketing2

/**
 * The ticketing layouts, as the screens and bindings inflate them.
 */
object Layouts {
    /**
     * activityTicket is the only constant renamed from its resource, activity_ticket; the rest
     * keep their resource names.
     */
    @JvmField val activityTicket = R.layout.activity_ticket
    @JvmField val activity_ticketing_auth = R.layout.activity_ticketing_auth
    @JvmField val fragment_elratec_account = R.layout.fragment_elratec_account
    @JvmField val fragment_redeem_ticket = R.layout.fragment_redeem_ticket
    @JvmField val match_card = R.layout.match_card
    @JvmField val radio_form = R.layout.radio_form
    @JvmField val recycler_button = R.layout.recycler_button
    @JvmField val single_view = R.layout.single_view
    @JvmField val swipe_recycler = R.layout.swipe_recycler
    @JvmField val tab_pager = R.layout.tab_pager
    @JvmField val text_row = R.layout.text_row
    @JvmField val tickets = R.layout.tickets
}
