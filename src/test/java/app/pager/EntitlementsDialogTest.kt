/*
 * Exercises the dialog returned by showEntitlementsRequiredDialog on a plain activity. The
 * positive button must start a VIEW intent for the website URL string and close the dialog. The
 * negative button must start nothing and close it. After each click the main looper is idled so
 * the click handling has run before the checks.
 */
package app.pager

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.cysanix.football.watford.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The "entitlement required" dialog sends the user to the Hive Live website, or just closes. */
@RunWith(RobolectricTestRunner::class)
class EntitlementsDialogTest {

    /**
     * JUnit creates a new test instance per method, so each test gets its own set-up activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun okOpensTheWebsite() {
        val dialog = activity.showEntitlementsRequiredDialog()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // AlertDialog button handling runs through the main looper, so the looper is drained
        // before the assertions.
        ShadowLooper.idleMainLooper()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(activity.getString(R.string.hive_live_website_url), opened.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun cancelOnlyCloses() {
        val dialog: AlertDialog = activity.showEntitlementsRequiredDialog()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()

        // nextStartedActivity is null when no activity was started.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(dialog.isShowing)
    }
}
