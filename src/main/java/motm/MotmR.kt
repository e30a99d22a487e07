/*
 * Points the resource names used by the MOTM post-vote card and share texts at the ids in motm.R,
 * grouped like R into layout, id, plurals and strings.
 */
package motm

/** The MOTM post-vote card's and share texts' resources, by the names their classes read them under. */
object MotmR {
    /**
     * Each property is a getter without a backing field, so every read goes straight to the R
     * constant of the same or the listed name.
     */
    object layout {
        val motm_post_vote get() = R.layout.motm_post_vote
    }

    object id {
        val powered_by_elratec get() = R.id.powered_by_elratec
        val vote_percentage_bar get() = R.id.vote_percentage_bar
        val vote_percentage_text get() = R.id.vote_percentage_text
        val total_votes get() = R.id.total_votes
        val first_name get() = R.id.first_name
        val last_name get() = R.id.last_name
        val player_image get() = R.id.player_image
        val confirm_button get() = R.id.confirm_button
        val cancel_button get() = R.id.cancel_button
        val winner_or_countdown_text get() = R.id.winner_or_countdown_text
        val winner_icon get() = R.id.winner_icon
        val edit_icon get() = R.id.edit_icon
        val edit_container get() = R.id.edit_container
        val you_selected get() = R.id.you_selected
    }

    object plurals {
        /**
         * Callers read this plural as votes; the resource behind it is motm_total_votes.
         */
        val votes get() = R.plurals.motm_total_votes
    }

    object ShareStrings {
        val vote_percentage get() = R.string.motm_vote_percentage
        val winner_text get() = R.string.motm_winner_text
        val shareTextDefault get() = R.string.motm_share_text_default
        val shareTextAlternate get() = R.string.motm_share_text_alternate
    }
}
