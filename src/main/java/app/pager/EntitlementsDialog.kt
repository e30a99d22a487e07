/*
 * Context extension that builds and shows a two-button alert dialog and returns it. The positive
 * button dismisses the dialog and then opens the website URL from a string resource through
 * UrlOpener. The negative button only dismisses.
 */
package app.pager

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.belralin.icutils.utils.UrlOpener
import com.cysanix.football.watford.R

fun Context.showEntitlementsRequiredDialog(): AlertDialog {
    return AlertDialog.Builder(this)
        .setTitle(R.string.hive_live_entitlement_dialog_title)
        .setMessage(R.string.hive_live_entitlement_dialog_message)
        .setPositiveButton(
            R.string.hive_live_entitlement_dialog_ok,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    dialogInterface.dismiss()
                    // Inside the anonymous listener, this is the listener itself, so the labelled
                    // receiver is needed to reach the Context.
                    val context = this@showEntitlementsRequiredDialog
                    UrlOpener.openUrl(
                        context,
                        context.getString(R.string.hive_live_website_url)
                    )
                }
            })
        .setNegativeButton(
            R.string.hive_live_entitlement_dialog_cancel
        ) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }.show()
}
