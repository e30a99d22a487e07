/*
 * Opens a URL in a Custom Tab tinted with the app's header and status-bar colours. If that fails,
 * it falls back to any activity that handles ACTION_VIEW, and shows a long toast when there is
 * none.
 */
package com.belralin.icutils.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.belralin.icutils.R

fun openUrl(context: Context, url: String) {
    val uri = Uri.parse(url)
    val customTabsIntent: CustomTabsIntent

    try {
        customTabsIntent = CustomTabsIntent.Builder()
            .enableUrlBarHiding()
            .setToolbarColor(ContextCompat.getColor(context, R.color.ic_header))
            .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.ic_status_bar))
            .build()
        // From API 22 a referrer extra names this app's package as an android-app URI.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            customTabsIntent.intent.putExtra(
                Intent.EXTRA_REFERRER,
                Uri.parse("android-app://${context.packageName}")
            )
        }
        customTabsIntent.launchUrl(context, uri)
    } catch (exception: ActivityNotFoundException) {
        // Reached when no activity accepts the Custom Tab intent; resolveActivity is checked first
        // so that startActivity is not called with nothing to handle it.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            val toast =
                Toast.makeText(
                    context,
                    R.string.cancel_cancel_feedback_toast,
                    Toast.LENGTH_LONG
                )
            toast.show()
        }
    }
}

/**
 * openUrl with the context as receiver.
 */
@JvmName("openUrlFrom")
fun Context.openUrl(url: String) = openUrl(this, url)

/**
 * openUrl as a member, for callers that call it on UrlOpener.
 */
object UrlOpener {
    // The fully qualified name matters here, because inside this object a plain openUrl would
    // resolve to this member and call itself.
    fun openUrl(context: Context, url: String) = com.belralin.icutils.utils.openUrl(context, url)
}
