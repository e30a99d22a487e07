/*
 * Builds an email intent from a subject, recipients, an optional CC list and optional debug
 * details, then wraps it in a chooser and starts it, passing any ActivityNotFoundException to the
 * caller.
 */
package app.email

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.belralin.icutils.utils.StorageUtils

object EmailIntentHelper {
    fun sendEmail(
        context: Context,
        subject: String,
        addresses: Array<String>,
        cc: Array<String>? = null,
        includeDebugInfo: Boolean,
        version: String? = null,
        onActivityNotFound: ((ActivityNotFoundException) -> Unit)? = null
    ) {
        // Using ACTION_SENDTO with a mailto: URI limits the targets to apps that handle mailto.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, addresses)
            putExtra(Intent.EXTRA_CC, cc)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            // The debug body fills a string resource with the app name, the given version, the
            // device maker, model, OS release and storage info.
            if (includeDebugInfo) {
                putExtra(
                    Intent.EXTRA_TEXT,
                    context.getString(
                        R.string.email_debug_body,
                        context.getString(R.string.email_app_name),
                        version,
                        Build.MANUFACTURER,
                        Build.MODEL,
                        Build.VERSION.RELEASE,
                        StorageUtils.getStorageInfo(context.filesDir)
                    )
                )
            }
        }

        // The chooser's title is the subject, and FLAG_ACTIVITY_NEW_TASK lets a non-Activity
        // context start it.
        val chooserIntent = Intent.createChooser(emailIntent, subject).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        try {
            context.startActivity(chooserIntent)
        } catch (e: ActivityNotFoundException) {
            // With no callback given, a missing email app is silently ignored.
            onActivityNotFound?.invoke(e)
        }
    }
}
