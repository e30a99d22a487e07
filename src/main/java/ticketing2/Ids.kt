/*
 * Republishes the ticketing view ids as @JvmField constants, so Java screens and bindings look
 * views up through one object as static fields; each constant holds only the id, and findViewById
 * resolves it against whatever layout is inflated.
 */
package ticketing2

/**
 * The ticketing views' ids, as the screens and bindings look them up.
 */
object Ids {
    @JvmField val add_account_row = R.id.add_account_row
    @JvmField val away_name_text = R.id.away_name_text
    @JvmField val badge_group = R.id.badge_group
    /**
     * bottomSheet is the only constant named differently from its id: it points at
     * design_bottom_sheet, the id the Material Components bottom sheet gives its own container.
     */
    @JvmField val bottomSheet = R.id.design_bottom_sheet
    @JvmField val bottom_guideline = R.id.bottom_guideline
    @JvmField val button_text = R.id.button_text
    @JvmField val buyOnline = R.id.buyOnline
    @JvmField val callToBuy = R.id.callToBuy
    @JvmField val content_group = R.id.content_group
    @JvmField val date_text = R.id.date_text
    @JvmField val divider_view = R.id.divider_view
    @JvmField val event_group = R.id.event_group
    /**
     * The Tickets tab test finds views by ids named feedback and login, expecting feedback to be
     * visible before login is tapped to start sign-in.
     */
    @JvmField val feedback = R.id.feedback
    @JvmField val footer_text = R.id.footer_text
    @JvmField val home_name_text = R.id.home_name_text
    @JvmField val ic_ticketing_fragment_container = R.id.ic_ticketing_fragment_container
    @JvmField val ic_ticketing_toolbar = R.id.ic_ticketing_toolbar
    @JvmField val ic_ticketing_toolbar_title = R.id.ic_ticketing_toolbar_title
    @JvmField val image_view = R.id.image_view
    /**
     * In that test, tapping a row with this id in the account fragment leads to the find-tickets
     * dialog.
     */
    @JvmField val link_accounts_row = R.id.link_accounts_row
    @JvmField val login = R.id.login
    @JvmField val logo_image = R.id.logo_image
    @JvmField val match_title_text = R.id.match_title_text
    @JvmField val message_text = R.id.message_text
    /**
     * A screen reading these ids must have inflated a layout that holds them; otherwise
     * findViewById returns null.
     */
    @JvmField val option1_button = R.id.option1_button
    @JvmField val option2_button = R.id.option2_button
    @JvmField val option_group = R.id.option_group
    @JvmField val primary_button = R.id.primary_button
    @JvmField val recycler_view = R.id.recycler_view
    @JvmField val redeem_ticket_button = R.id.redeem_ticket_button
    @JvmField val redeem_ticket_error = R.id.redeem_ticket_error
    @JvmField val retry_button = R.id.retry_button
    @JvmField val score_text = R.id.score_text
    @JvmField val secondary_button = R.id.secondary_button
    @JvmField val subtitle_text = R.id.subtitle_text
    @JvmField val tab_layout = R.id.tab_layout
    @JvmField val ticketAnimation = R.id.ticketAnimation
    @JvmField val ticketFragmentContainer = R.id.ticketFragmentContainer
    @JvmField val ticketing_container = R.id.ticketing_container
    /**
     * These are the field and the button the test fills with an email and taps to look up tickets.
     */
    @JvmField val tickets_find_my_tickets_account = R.id.tickets_find_my_tickets_account
    @JvmField val tickets_find_my_tickets_elratec_account = R.id.tickets_find_my_tickets_elratec_account
    @JvmField val tickets_find_my_tickets_error = R.id.tickets_find_my_tickets_error
    @JvmField val tickets_find_my_tickets_submit = R.id.tickets_find_my_tickets_submit
    @JvmField val tickets_redeem_ticket = R.id.tickets_redeem_ticket
    @JvmField val title_text = R.id.title_text
    @JvmField val toolbar = R.id.toolbar
    @JvmField val toolbar_layout = R.id.toolbar_layout
    @JvmField val top_guideline = R.id.top_guideline
    @JvmField val view_pager = R.id.view_pager
}
