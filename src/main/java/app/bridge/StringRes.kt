/*
 * Each value is read once, when the object is first used. Any formatting happens where the text is
 * shown.
 */
package app.bridge

/**
 * The strings of the gallery preview and the poll screens.
 */
object StringRes {
    val galleryPreviewIndicator = R.string.bridge_gallery_preview_indicator
    /**
     * The four POLL_ status strings are separate resources; callers pick one for each poll state.
     */
    val POLL_OPEN = R.string.bridge_poll_open
    val POLL_PENDING = R.string.bridge_poll_pending
    val POLL_CLOSED = R.string.bridge_poll_closed
    val POLL_CLOSED_WITH_TIME = R.string.bridge_poll_closed_with_time
    val close = R.string.bridge_poll_close
    val landscapeRatio = R.string.bridge_poll_landscape_ratio
    val portraitRatio = R.string.bridge_poll_portrait_ratio
    val pending = R.string.bridge_poll_pending_button
    /**
     * Each button state has its own label resource.
     */
    val pollButtonNotVoted = R.string.bridge_poll_button_not_voted
    val pollButtonVotedHidden = R.string.bridge_poll_button_voted_hidden
    val pollButtonClosedNotVoted = R.string.bridge_poll_button_closed_not_voted
    val pollButtonShowResults = R.string.bridge_poll_button_show_results
    val pollButtonPending = R.string.bridge_poll_button_pending
    val resultsClosed = R.string.bridge_poll_results_closed
    val resultsHidden = R.string.bridge_poll_results_hidden
    val resultsShown = R.string.bridge_poll_results_shown
    val vote = R.string.bridge_poll_vote
    val voted = R.string.bridge_poll_voted
    /**
     * The share strings come in two sets, before and after voting, and each set has its own text
     * and link.
     */
    val shareChooser = R.string.bridge_poll_share_chooser
    val shareText = R.string.bridge_poll_share_text
    val shareLink = R.string.bridge_poll_share_link
    val shareVotedText = R.string.bridge_poll_share_voted_text
    val shareVotedLink = R.string.bridge_poll_share_voted_link
}
