/*
 * Declares the event-recording contract that trackers implement. It has one method for each kind
 * of event, and some take model objects while others take plain fields. Nullable parameters mark
 * data that may be absent, such as a missing question or a player event's duration and position.
 * Every other argument must be supplied.
 */
package tracking

import android.app.Activity
import com.cysanix.tracker.core.models.DeepLink
import com.cysanix.tracker.core.models.NetworkResponse
import com.cysanix.tracker.core.models.Notification
import com.cysanix.tracker.core.models.Question
import com.cysanix.tracker.core.models.Screen
import com.cysanix.tracker.core.models.WebLink

interface EventTracker {
    fun trackDeepLink(deepLink: DeepLink)

    /**
     * Here value is a Double, while trackInteraction takes its value as a String.
     */
    fun trackEvent(category: String,
                   action: String,
                   label: String,
                   type: String,
                   value: Double)

    /**
     * screen, duration and activity may each be null, as a BroadcastScreenView carries them.
     */
    fun trackScreen(screen: Screen?, duration: Int?, activity: Activity?)

    fun trackInteraction(category: String, action: String, label: String, value: String)

    fun trackSocial(network: String, action: String, target: String)

    /**
     * Because the map's value type is Any, values cannot be null, though they can be of any type.
     */
    fun trackCustom(name: String, data: Map<String, Any>)

    fun trackNotification(notification: Notification)

    fun trackMediaEvent(name: String,
                        type: String,
                        quality: String,
                        provider: String,
                        mediaId: String,
                        mediaTitle: String,
                        position: Int,
                        mediaType: String,
                        source: String,
                        state: String,
                        action: String,
                        label: String)

    fun trackQuestion(question: Question?)

    fun trackWebLink(webLink: WebLink)

    fun trackNetworkResponse(networkResponse: NetworkResponse)

    /**
     * Player times and positions are Long, while trackMediaEvent's position is an Int.
     */
    fun trackPlayerEvent(name: String,
                         type: String?,
                         action: String?,
                         playerId: String,
                         duration: Long?,
                         title: String,
                         source: String,
                         position: Long?,
                         startTime: Long?)
}
