/*
 * Sends the app's analytics events to a Snowplow collector at the given URI over HTTPS. The
 * constructor builds an emitter, a subject whose user id is the installation id, and a tracker.
 * Each track method then wraps its arguments in a self-describing JSON or a structured event and
 * hands it to that tracker. Two pieces of state are shared: customContexts, filled by trackCustom
 * and attached to every event except those from trackEvent, and currentScreen, which trackScreen
 * keeps so that its next call can report the previous screen's timing. When the test-lab setting
 * reads "true", tracker stays null and the safe calls skip every send.
 */
package analytics

import android.app.Activity
import android.content.Context
import android.provider.Settings
import com.cysanix.tracker.core.models.DeepLink
import com.cysanix.tracker.core.models.NetworkResponse
import com.cysanix.tracker.core.models.Notification
import com.cysanix.tracker.core.models.Question
import com.cysanix.tracker.core.models.Screen
import com.cysanix.tracker.core.models.WebLink
import com.snowplowanalytics.snowplow.tracker.Emitter
import com.snowplowanalytics.snowplow.tracker.Subject
import com.snowplowanalytics.snowplow.tracker.Tracker
import com.snowplowanalytics.snowplow.tracker.emitter.RequestCallback
import com.snowplowanalytics.snowplow.tracker.emitter.RequestSecurity
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing
import com.snowplowanalytics.snowplow.tracker.events.Structured
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import logging.Logger
import tracking.EventTracker

/**
 * The customContexts list passed in is changed in place by trackCustom, so a caller holding the
 * same list sees those changes; appId falls back to the package name when null.
 */
class SnowplowEventTracker(
    context: Context,
    private val uri: String,
    private val appId: String? = null,
    private val customContexts: MutableList<SelfDescribingJson> = mutableListOf(),
    private val installationId: String
) : EventTracker {
    /**
     * Nullable so that a test-lab run can leave it unset; every send goes through tracker?. and is
     * dropped silently in that case.
     */
    private var tracker: Tracker? = null
    /**
     * The screen whose view is still open; trackScreen reports it only when the next screen
     * arrives.
     */
    private var currentScreen: Screen? = null

    init {
        // Emitter
        val emitter = Emitter.EmitterBuilder(uri, context)
            .callback(EmitterCallback())
            .security(RequestSecurity.HTTPS)
            .build()

        val subject = Subject.SubjectBuilder()
            .context(context)
            .build()
        // Events are attributed to the installation id, not to any account.
        subject.setUserId(installationId)

        // Only the exact value "true" disables tracking; a null or any other value builds the
        // tracker.
        val firebaseTestLab = Settings.System.getString(
            context.contentResolver,
            "firebase.test.lab"
        )

        tracker = if (firebaseTestLab == "true") {
            null
        } else {
            // Besides the app id, this turns on the session, geolocation, mobile and lifecycle
            // contexts that the library attaches to each event.
            Tracker.TrackerBuilder(emitter, "Android", appId ?: context.packageName, context)
                .sessionContext(true)
                .geoLocationContext(true)
                .mobileContext(true)
                .lifecycleEvents(true)
                .subject(subject)
                .build()

        }
    }

    override fun trackDeepLink(deepLink: DeepLink) {
        val properties = mutableMapOf<String, Any?>()

        // Keys are added only for non-null values, so absent fields are left out of the payload
        // rather than sent as null.
        deepLink.screen?.let { screen ->
            properties["target"] = screen.name
            screen.contentId?.let { properties["targetId"] = it }
        }
        deepLink.referrer?.let { properties["referrer"] = it }
        deepLink.referrerUserId?.let { properties["referrerUserId"] = it }

        val context =
            SelfDescribingJson("iglu:com.cysanix/deep_link_event_context/jsonschema/1-0-0", properties)
        tracker?.track(
            SelfDescribing
                .builder()
                .eventData(context)
                .customContext(customContexts)
                .build()
        )
    }

    /**
     * The only event sent without customContexts.
     */
    override fun trackEvent(category: String, action: String, label: String, property: String, value: Double) {
        tracker?.track(
            Structured.builder()
                .category(category)
                .action(action)
                .label(label)
                .property(property)
                .value(value)
                .build())
    }

    /**
     * Reports the previous screen, not the one passed in. On the first call currentScreen is null,
     * so nothing is sent and the screen is only stored. Passing null clears it, so the following
     * call sends nothing.
     */
    override fun trackScreen(screen: Screen?, integer: Int?, activity: Activity?) {
        currentScreen?.let { currentScreen ->
            val duration = integer ?: (System.currentTimeMillis() - currentScreen.startTime).toInt()
            // Formatted in UTC with no offset suffix, e.g. epoch millis 0 becomes
            // "1970-01-01T00:00:00".
            val startTime =
                DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(
                    LocalDateTime.ofInstant(Instant.ofEpochMilli(currentScreen.startTime), ZoneOffset.UTC)
                )

            val screenName = currentScreen.name
            // The map is inferred as holding mixed String and Int values, which lets the optional
            // string fields below be added.
            val properties = mutableMapOf("name" to screenName, "duration" to duration, "startTime" to startTime)
            currentScreen.contentId?.let { properties["contentId"] = it }
            currentScreen.contentDescription?.let { properties["contentDescription"] = it }

            val context =
                SelfDescribingJson("iglu:com.cysanix/app_view_timings_context/jsonschema/4-0-0", properties)
            tracker?.track(
                SelfDescribing
                    .builder()
                    .eventData(context)
                    .customContext(customContexts)
                    .build()
            )
        }

        // Stored after the send, so this screen is timed from its own startTime and reported on
        // the next call.
        this.currentScreen = screen
    }

    /**
     * All four fields are always sent, with no null checks.
     */
    override fun trackInteraction(name: String, target: String, contentDescription: String, contentId: String) {
        val properties =
            mutableMapOf("contentId" to contentId, "contentDescription" to contentDescription, "name" to name, "target" to target)

        val context =
            SelfDescribingJson("iglu:com.cysanix/share_context/jsonschema/1-0-0", properties)

        tracker?.track(
            SelfDescribing
                .builder()
                .eventData(context)
                .customContext(customContexts)
                .build()
        )
    }

    /**
     * Unlike trackEvent, this structured event carries customContexts.
     */
    override fun trackSocial(category: String, action: String, label: String) {
        tracker?.track(
            Structured.builder()
                .category(category)
                .action(action)
                .label(label)
                .customContext(customContexts)
                .build())
    }

    /**
     * Sends nothing; it only registers a context to attach to later events. distinctBy keeps the
     * first entry per schema, so if a context with this schema already exists, the new one is
     * dropped: with [A(s1)], adding B(s1) leaves [A(s1)].
     */
    override fun trackCustom(schema: String, data: Map<String, Any>) {
        customContexts.add(SelfDescribingJson(schema, data))
        val distinctContexts = customContexts
            .distinctBy { it.map["schema"] }
        // The property cannot be reassigned, so the deduplicated result is copied back into the
        // same list in place.
        customContexts.clear()
        customContexts.addAll(distinctContexts)
    }

    /**
     * Id, title and body are always sent; launchUrl is added only when the notification has a url.
     */
    override fun trackNotification(notification: Notification) {
        val properties = mutableMapOf(
            "notificationId" to notification.id,
            "title" to notification.title,
            "body" to notification.body)
        notification.url?.let { properties["launchUrl"] = it }

        val context =
            SelfDescribingJson("iglu:com.cysanix/push_notification_event_context/jsonschema/2-0-0", properties)
        tracker?.track(
            SelfDescribing
                .builder()
                .eventData(context)
                .customContext(customContexts)
                .build()
        )
    }

    override fun trackMediaEvent(
        pollType: String,
        pollId: String,
        pollOpeningDate: String,
        pollClosingDate: String,
        userSelectionId: String,
        userSelectionDescription: String,
        currentUserSelectionPercentage: Int,
        fixtureId: String,
        fixtureHomeTeamId: String,
        fixtureHomeTeam: String,
        fixtureAwayTeamId: String,
        fixtureAwayTeam: String
    ) {
        // All twelve arguments are sent unchanged, with the percentage kept as an Int.
        val properties = mutableMapOf(
            "pollType" to pollType,
            "pollId" to pollId,
            "pollOpeningDate" to pollOpeningDate,
            "pollClosingDate" to pollClosingDate,
            "fixtureId" to fixtureId,
            "fixtureHomeTeamId" to fixtureHomeTeamId,
            "fixtureHomeTeam" to fixtureHomeTeam,
            "fixtureAwayTeamId" to fixtureAwayTeamId,
            "fixtureAwayTeam" to fixtureAwayTeam,
            "userSelectionId" to userSelectionId,
            "userSelectionDescription" to userSelectionDescription,
            "currentUserSelectionPercentage" to currentUserSelectionPercentage)

        val context =
            SelfDescribingJson("iglu:com.cysanix/poll_participation_context/jsonschema/1-0-0", properties)
        tracker?.track(
            SelfDescribing
                .builder()
                .eventData(context)
                .customContext(customContexts)
                .build()
        )
    }

    /**
     * A null question sends nothing.
     */
    override fun trackQuestion(question: Question?) {
        question?.let {
            val properties = mutableMapOf(
                "predictorType" to question.predictorType.toString(),
                "predictorId" to question.predictorId,
                "predictorOpeningDate" to question.openingDate,
                "predictorClosingDate" to question.closingDate,
                "fixtureId" to question.fixtureId,
                "fixtureHomeTeamId" to question.fixtureHomeTeamId,
                "fixtureHomeTeam" to question.fixtureHomeTeam,
                "fixtureAwayTeamId" to question.fixtureAwayTeamId,
                "fixtureAwayTeam" to question.fixtureAwayTeam,
                "userSelectionDescription" to question.userSelectionDescription)

            val context =
                SelfDescribingJson("iglu:com.cysanix/predictor_participation_context/jsonschema/1-0-0", properties)
            tracker?.track(
                SelfDescribing
                    .builder()
                    .eventData(context)
                    .customContext(customContexts)
                    .build()
            )
        }
    }

    override fun trackWebLink(webLink: WebLink) {
        // Name and url are always present; contentId and contentDescription come from the web
        // link's screen and are added only when non-null.
        val properties = mutableMapOf("name" to webLink.screen.name, "url" to webLink.url)
        webLink.screen.contentId?.let {properties["contentId"] = it}
        webLink.screen.contentDescription?.let {properties["contentDescription"] = it}

        val context = SelfDescribingJson("iglu:com.cysanix/web_link_context/jsonschema/1-0-0", properties)

        tracker?.track(
            SelfDescribing
                .builder()
                .eventData(context)
                .customContext(customContexts)
                .build())
    }

    override fun trackNetworkResponse(response: NetworkResponse) {
        // Duration and status go out under the names responseTime and httpStatusCode.
        val properties = hashMapOf(
            "requestUrl" to response.url,
            "responseTime" to response.duration,
            "success" to response.success,
            "httpStatusCode" to response.status
        )

        val context =
            SelfDescribingJson("iglu:com.cysanix/network_context/jsonschema/1-0-0", properties)
        tracker?.track(
            SelfDescribing
                .builder()
                .eventData(context)
                .customContext(customContexts)
                .build()
        )
    }

    override fun trackPlayerEvent(
        contentId: String,
        contentProvider: String?,
        contentName: String?,
        contentType: String,
        contentLength:  Long?,
        startTimestamp: String,
        endTimestamp: String,
        contentStartTime:  Long?,
        contentEndTime:  Long?
    ) {
        // Unlike the other methods, null arguments are kept as keys with null values rather than
        // left out.
        val properties = mutableMapOf(
            "content_id" to contentId,
            "content_provider" to contentProvider,
            "content_name" to contentName,
            "content_type" to contentType,
            "content_length" to contentLength,
            "start_timestamp" to startTimestamp,
            "end_timestamp" to endTimestamp,
            "content_start_time" to contentStartTime,
            "content_end_time" to contentEndTime)

        val context =
            SelfDescribingJson("iglu:com.cysanix/av_usage_context/jsonschema/1-0-0", properties)

        tracker?.track(
            SelfDescribing
                .builder()
                .eventData(context)
                .customContext(customContexts)
                .build()
        )
    }

    /**
     * Includes the collector URI.
     */
    override fun toString(): String {
        return "Snowplow EventsTracker - URI: $uri"
    }

    /**
     * Only logs the outcome; the status code and event count are not passed to the log.
     */
    private class EmitterCallback : RequestCallback {
        override fun onFailure(code: Int, count: Int) {
            Logger.e("Failed to send event")
        }

        override fun onSuccess(code: Int) {
            Logger.info("Event sent succesfully")
        }
    }
}
