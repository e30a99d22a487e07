/*
 * Opens a URL in a Custom Tab tinted with the app's primary and accent colors. If no activity can
 * take the Custom Tab intent, it falls back to any app that handles ACTION_VIEW. If none exists
 * either, it shows a long toast. The companion object holds the stateless entry point, so callers
 * need no instance.
 */
package com.cysanix.partners.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import com.cysanix.partners.R
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

class Utils {
    companion object {
        fun showChromeTab(context: Context, url: String) {
            val uri = Uri.parse(url)
            try {
                val intentBuilder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
                    .enableUrlBarHiding()
                    .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.colorAccent))
                val customTabsIntent = intentBuilder.build()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    customTabsIntent.intent.putExtra(
                        Intent.EXTRA_REFERRER,
                        Uri.parse("android-app://" + context.packageName)
                    )
                }

                customTabsIntent.launchUrl(context, uri)
            } catch (e: ActivityNotFoundException) {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Checking resolveActivity first avoids a second ActivityNotFoundException from
                // startActivity.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    Toast.makeText(
                        context,
                        R.string.ic_partners__chrome_failed_to_open,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

}
