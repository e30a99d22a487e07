/*
 * Helpers for the auth screens: a JWT expiry check, simple email and password input checks,
 * opening a URL in a themed Custom Tab with fallbacks, and short toasts.
 */
package app.auth.support

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Patterns
import android.widget.Toast
import app.auth.BrowserTheme
import app.auth.ErrorMessages
import com.auth0.android.jwt.JWT
import java.util.regex.Pattern

fun isTokenValid(emailVerifyToken: String?): Boolean {
  // True only for a non-empty token whose expiry has not passed, with zero seconds of leeway. A
  // malformed token makes the JWT constructor throw rather than return false.
  return !emailVerifyToken.isNullOrEmpty() && !JWT(emailVerifyToken).isExpired(0L)
}

fun String.isValidEmail(): Boolean {
  return when {
    // The length test runs on the raw string, but matching uses the trimmed lowercase copy.
    // Surrounding spaces are therefore ignored, while a lone space has length 1, trims to empty
    // and fails.
    length > 0 -> Pattern.matches(Patterns.EMAIL_ADDRESS.pattern(), this.lowercase().trim())
    else -> false
  }
}

fun String.isValidPassword(): Boolean {
  return when {
    // Any non-empty string passes, even one made only of whitespace.
    length > 0 -> true
    else -> false
  }
}

fun String.showWebLink(context: Context) {
  val url = Uri.parse(this)
  try {
    val customTabsIntent = androidx.browser.customtabs.CustomTabsIntent.Builder().addDefaultShareMenuItem()
        .setToolbarColor(androidx.core.content.ContextCompat.getColor(context, BrowserTheme.toolbarColor))
        .setSecondaryToolbarColor(androidx.core.content.ContextCompat.getColor(context, BrowserTheme.secondaryToolbarColor))
        .build()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + context.packageName))
    }

    customTabsIntent.launchUrl(context, url)
  } catch (e: ActivityNotFoundException) {
    // Reached when no Custom Tabs handler launches. A plain view intent is started only if some
    // activity resolves it; otherwise a long toast shows.
    val externalIntent = Intent(Intent.ACTION_VIEW, url)
    if (externalIntent.resolveActivity(context.packageManager) != null) {
      context.startActivity(externalIntent)
    } else {
      Toast.makeText(context, ErrorMessages.noBrowser, Toast.LENGTH_LONG).show()
    }
  }
}

fun Context.toast(message: String) {
  Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
