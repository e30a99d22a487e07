/*
 * Reports whether the app may post notifications, asking NotificationManagerCompat with the
 * application context.
 */
package notifications2

import android.content.Context
import androidx.core.app.NotificationManagerCompat

class NotificationChecker(private val appContext: Context) {
    fun areNotificationsEnabled(): Boolean {
        val manager = NotificationManagerCompat.from(appContext)
        return manager.areNotificationsEnabled()
    }
}
