/*
 * Exposes the ticketing string resource ids as @JvmField constants, so Java callers read them as
 * plain static fields with no getter; each constant is only the id, and whoever uses it resolves
 * the text from the resources later.
 */
package ticketing2

/**
 * The ticketing texts the screens read by name.
 */
object AppResources {
    /**
     * The constants copy their resource names as they stand, so snake case, camel case and upper
     * case all appear.
     */
    @JvmField val LOYALTY_POINTS_FORMAT = R.string.LOYALTY_POINTS_FORMAT
    @JvmField val MEMBERSHIP_ID_LABEL = R.string.MEMBERSHIP_ID_LABEL
    @JvmField val SEASON_TICKET_ID_LABEL = R.string.SEASON_TICKET_ID_LABEL
    @JvmField val SEASON_YEARS_FORMAT = R.string.SEASON_YEARS_FORMAT
    /**
     * appName is the only constant whose name differs from its resource, app_name.
     */
    @JvmField val appName = R.string.app_name
    @JvmField val callChooserTitle = R.string.callChooserTitle
    @JvmField val chooserTitle = R.string.chooserTitle
    @JvmField val emailBody = R.string.emailBody
    @JvmField val emailCc = R.string.emailCc
    @JvmField val emailSubject = R.string.emailSubject
    @JvmField val emailTo = R.string.emailTo
    /**
     * The Tickets tab test compares the message of the dialog shown once NFC is on with the text
     * behind nfcDialogMessage, so that dialog must keep using this id.
     */
    @JvmField val nfcDialogMessage = R.string.nfcDialogMessage
    @JvmField val nfcDialogSettings = R.string.nfcDialogSettings
    @JvmField val nfcDialogTitle = R.string.nfcDialogTitle
    @JvmField val redeem_ticket_error_message = R.string.redeem_ticket_error_message
    @JvmField val redeem_ticket_submit = R.string.redeem_ticket_submit
    @JvmField val ticketing_sign_in_title = R.string.ticketing_sign_in_title
    @JvmField val ticketing_sign_up_title = R.string.ticketing_sign_up_title
    @JvmField val ticketing_title = R.string.ticketing_title
    @JvmField val tickets_find_my_tickets_empty_account = R.string.tickets_find_my_tickets_empty_account
    @JvmField val tickets_find_my_tickets_failure = R.string.tickets_find_my_tickets_failure
    @JvmField val tickets_tab_memberships = R.string.tickets_tab_memberships
    @JvmField val tickets_tab_my_tickets = R.string.tickets_tab_my_tickets
    @JvmField val waiverAnswerNo = R.string.waiverAnswerNo
    @JvmField val waiverAnswerYes = R.string.waiverAnswerYes
    @JvmField val waiverQuestionOrder = R.string.waiverQuestionOrder
}
