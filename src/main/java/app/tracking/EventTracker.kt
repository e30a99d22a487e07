/*
 * Fans tracking data out to a list of registered analytics trackers. At construction it subscribes
 * to two streams. The first is the tracker library's broadcast subject, whose event subtypes are
 * each routed to a matching track method. The second is the app's EventBus, whose ScreenViewEvents
 * are turned into Screen objects for trackScreen. Every track method, whether reached from these
 * streams or called directly, loops over the trackers in the order addTrackers added them. Nothing
 * is buffered, so trackers must be added before events flow. Stream errors go to ErrorConsumer,
 * which logs them.
 */
package app.tracking

import android.annotation.SuppressLint
import android.app.Activity
import app.analytics.Event
import app.analytics.EventBus
import app.analytics.ScreenViewEvent
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.models.BroadcastAudioVisual
import com.cysanix.tracker.core.models.BroadcastDeepLink
import com.cysanix.tracker.core.models.BroadcastEvent
import com.cysanix.tracker.core.models.BroadcastElraTecEvent
import com.cysanix.tracker.core.models.BroadcastNetworkResponse
import com.cysanix.tracker.core.models.BroadcastNotificationOpened
import com.cysanix.tracker.core.models.BroadcastPollVote
import com.cysanix.tracker.core.models.BroadcastPrediction
import com.cysanix.tracker.core.models.BroadcastScreenView
import com.cysanix.tracker.core.models.BroadcastShare
import com.cysanix.tracker.core.models.BroadcastTrackingEvent
import com.cysanix.tracker.core.models.BroadcastWebLink
import com.cysanix.tracker.core.models.DeepLink
import com.cysanix.tracker.core.models.NetworkResponse
import com.cysanix.tracker.core.models.Notification
import com.cysanix.tracker.core.models.Question
import com.cysanix.tracker.core.models.Screen
import com.cysanix.tracker.core.models.WebLink
import tracking.EventTracker as AnalyticsTracker
import tracking.CompositeTracker
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import logging.Logger

/**
 * The lint check is silenced because the Disposables returned by both subscribe calls in init are
 * discarded. The subscriptions therefore last as long as their source streams.
 */
@SuppressLint("CheckResult")
class EventTracker : CompositeTracker {

  /**
   * Starts empty and only grows. Duplicates are kept, so a tracker added twice receives every call
   * twice.
   */
  private val trackers = mutableListOf<AnalyticsTracker>()

  /**
   * The subscriptions begin as soon as the object is constructed. Any broadcast emitted before
   * addTrackers meets an empty list and is lost.
   */
  init {
    // Every broadcasted event is checked against each type on its own and forwarded to all trackers
    Tracker.broadcaster.subject
        .subscribeOn(Schedulers.io())
        .subscribe(Consumer<BroadcastTrackingEvent> {
          if (it is BroadcastScreenView) trackScreen(it.screen, it.screenDuration, it.activity)
          if (it is BroadcastNetworkResponse) trackNetworkResponse(it.response)
          if (it is BroadcastNotificationOpened) trackNotification(it.notification)
          if (it is BroadcastDeepLink) trackDeepLink(it.deepLink)
          if (it is BroadcastWebLink) trackWebLink(it.webLink)
          if (it is BroadcastShare) trackInteraction(it.name, it.target, it.contentDescription, it.contentId)
          if (it is BroadcastAudioVisual) trackPlayerEvent(it.contentId, it.contentProvider, it.contentName, it.contentType, it.contentLength, it.startTimestamp, it.endTimestamp, it.contentStartTime, it.contentEndTime)
          if (it is BroadcastPrediction) trackQuestion(it.question)
          // Only the category, action and label of this event reach trackers, through trackSocial.
          if (it is BroadcastElraTecEvent) trackSocial(it.category, it.action, it.label)
          if (it is BroadcastEvent) trackEvent(it.category, it.action, it.label, it.property, it.value)
          // Poll votes are forwarded through trackMediaEvent, with their twelve fields passed in
          // the same order.
          if (it is BroadcastPollVote) trackMediaEvent(it.pollType, it.pollId, it.pollOpeningDate, it.pollClosingDate, it.userSelectionId, it.userSelectionDescription, it.currentUserSelectionPercentage, it.fixtureId, it.fixtureHomeTeamId, it.fixtureHomeTeam, it.fixtureAwayTeamId, it.fixtureAwayTeam)
        }, ErrorConsumer)
    // Screen timings from app.analytics.ScreenTimer are handed on as screen views.
    EventBus.events
        .subscribe(Consumer<Event> {
          // The event's duration is narrowed with toInt and no Activity is available here, so
          // trackers get null. The Screen is given no second constructor argument, and its
          // startTime is copied from the event.
          if (it is ScreenViewEvent) trackScreen(Screen(it.screenName, null, it.contentDescription).apply { startTime = it.startTime }, it.duration.toInt(), null)
        }, ErrorConsumer)
  }

  /**
   * Like every track method below, this calls each tracker in insertion order. If one tracker
   * throws, the loop stops and later trackers miss that call.
   */
  override fun trackDeepLink(deepLink: DeepLink) {
    for (tracker in trackers) {
      tracker.trackDeepLink(deepLink)
    }
  }

  override fun trackEvent(category: String, action: String, label: String, property: String, value: Double) {
    for (tracker in trackers) {
      tracker.trackEvent(category, action, label, property, value)
    }
  }

  /**
   * Appends without checking for duplicates. An empty vararg changes nothing, and no method here
   * removes trackers.
   */
  override fun addTrackers(vararg trackers: AnalyticsTracker) {
    this.trackers.addAll(trackers)
  }

  /**
   * Fed from two sources. Broadcast screen views carry their Activity, while EventBus screen
   * timings always pass null for it. A null screen is forwarded unchanged.
   */
  override fun trackScreen(screen: Screen?, screenDuration: Int?, activity: Activity?) {
    for (tracker in trackers) {
      tracker.trackScreen(screen, screenDuration, activity)
    }
  }

  override fun trackInteraction(name: String, target: String, contentDescription: String, contentId: String) {
    for (tracker in trackers) {
      tracker.trackInteraction(name, target, contentDescription, contentId)
    }
  }

  override fun trackSocial(category: String, action: String, label: String) {
    for (tracker in trackers) {
      tracker.trackSocial(category, action, label)
    }
  }

  /**
   * No branch in init routes here, so only direct calls on this object reach it.
   */
  override fun trackCustom(schema: String, data: Map<String, Any>) {
    for (tracker in trackers) {
      tracker.trackCustom(schema, data)
    }
  }

  override fun trackNotification(notification: Notification) {
    for (tracker in trackers) {
      tracker.trackNotification(notification)
    }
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
    for (tracker in trackers) {
      tracker.trackMediaEvent(pollType, pollId, pollOpeningDate, pollClosingDate, userSelectionId, userSelectionDescription, currentUserSelectionPercentage,
          fixtureId, fixtureHomeTeamId, fixtureHomeTeam, fixtureAwayTeamId, fixtureAwayTeam)
    }
  }

  /**
   * A null question is passed through to every tracker as is.
   */
  override fun trackQuestion(question: Question?) {
    for (tracker in trackers) {
      tracker.trackQuestion(question)
    }
  }

  override fun trackWebLink(webLink: WebLink) {
    for (tracker in trackers) {
      tracker.trackWebLink(webLink)
    }
  }

  override fun trackNetworkResponse(response: NetworkResponse) {
    for (tracker in trackers) {
      tracker.trackNetworkResponse(response)
    }
  }

  override fun trackPlayerEvent(
      contentId: String,
      contentProvider: String?,
      contentName: String?,
      contentType: String,
      contentLength: Long?,
      startTimestamp: String,
      endTimestamp: String,
      contentStartTime: Long?,
      contentEndTime: Long?
  ) {
    // Nullable provider, name, length and time values are forwarded without defaults.
    for (tracker in trackers) {
      tracker.trackPlayerEvent(contentId, contentProvider, contentName, contentType, contentLength, startTimestamp, endTimestamp, contentStartTime, contentEndTime)
    }
  }

  /**
   * Under RxJava rules, an error ends the stream that raised it. This includes an exception thrown
   * by a tracker inside either onNext consumer. After the error is logged, that stream delivers no
   * further events to this object.
   */
  object ErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
      Logger.d(it, "Error processing broadcasted tracking event")
    }
  }
}
