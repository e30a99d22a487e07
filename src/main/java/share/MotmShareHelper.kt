/*
 * Shares a Man of the Match vote as plain text through the system share chooser, then posts a
 * share event to the tracking broadcaster with the poll id.
 */
package share

import motm.MotmR.ShareStrings
import android.content.Context
import android.content.Intent
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.tracker.core.models.BroadcastShare

/** Helper class responsible for sharing votes. */
class MotmShareHelper(
    private val context: Context,
    private val tracker: TrackingBroadcaster
) {
    /**
     * The player name is the format argument of whichever localized string is chosen.
     */
    private fun getShareText(playerName: String, alternate: Boolean): String {
        return if (alternate) {
            context.getString(ShareStrings.shareTextAlternate, playerName)
        } else {
            context.getString(ShareStrings.shareTextDefault, playerName)
        }
    }

    fun shareMotm(playerName: String, alternate: Boolean, pollId: String) {
        val subject = "Man of the Match"
        val shareIntent = Intent()
            .setAction(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_TEXT, getShareText(playerName, alternate))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .setType("text/plain")
        // NEW_TASK lets the chooser start from a context that is not an Activity.
        context.startActivity(
            Intent.createChooser(shareIntent, "Share")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )

        // Posted as soon as the chooser opens, whether or not the user completes the share.
        tracker.post(BroadcastShare(subject, "", "motm_share", pollId))
    }
}
