/*
 * Wraps the OneSignal SDK behind NotificationHelper. Construction starts the SDK and mirrors
 * subscription changes into a LiveData. Opened notifications go to a tracker broadcast and to
 * handlers registered by deeplink value. onSubscribed polls once a second until OneSignal reports
 * a non-empty user id, then tags the device with its storage uuid, reports the provider id to the
 * tracker and runs the callback. Every tag write goes through sendTags, and polls share the
 * subscribed flag and the disposables container.
 */
package com.cysanix.notification.helper.onesignal

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.belralin.icutils.utils.DeviceUuidUtils
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.models.BroadcastNotificationOpened
import com.cysanix.tracker.core.models.Notification
import com.onesignal.OSNotificationPayload
import com.onesignal.OneSignal

import helper.NotificationHelper

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.ConcurrentModificationException
import java.util.concurrent.TimeUnit

import logging.Logger

import notifications.NotificationManager2

import org.json.JSONObject

import io.reactivex.rxkotlin.addTo

class OneSignalHelper(context: Context) : NotificationHelper {
    private val providerSchema: String = context.getString(R.string.tracking_provider_schema)
    private val storageDir: String = DeviceUuidUtils.getDeviceUuid(context.filesDir)

    private var subscribed = false
    private val subscriptionState = MutableLiveData<Boolean>()

    /**
     * Keyed by deeplink value; addTagHandler overwrites any existing entry for the same key.
     */
    private val tagHandlers = mutableMapOf<String, (JSONObject?) -> Unit>()

    init {
        // Notifications stay shown while the app is in focus, and the device is unsubscribed
        // whenever the user disables notifications.
        OneSignal.startInit(context)
            .setNotificationOpenedHandler {
                handleNotificationOpened(it.notification.payload)
            }
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .init()

        OneSignal.addSubscriptionObserver { changes ->
            subscriptionState.value = changes.to.subscribed
        }
    }

    private val disposables = CompositeDisposable()

    private fun handleNotificationOpened(result: OSNotificationPayload?) {
        result?.let {
            Tracker.broadcaster.post(BroadcastNotificationOpened(
                Notification(it.notificationID, it.title, it.body, it.launchURL)
            ))

            // The deeplink string picks the handler, which receives the whole additionalData
            // object; with no matching handler only the broadcast above happens.
            val deeplink = result.additionalData?.optString(NotificationManager2.deeplinkKey)
            deeplink?.let {
                val handler = tagHandlers[deeplink]

                handler?.invoke(result.additionalData)
            }
        }
    }

    // Polls until OneSignal has assigned a provider id, then registers it with the tracker
    override fun onSubscribed(callback: (() -> Unit)?) {
        // The first tick comes after 50 ms, then one per second; the tick value counts ticks, so
        // 90000 means roughly 90000 seconds of polling.
        val disposable = Observable.interval(50, 1000, TimeUnit.MILLISECONDS)
            .takeUntil { subscribed }
            .doOnError { Logger.logError(it) }
            .subscribe {
                when {
                    // give up once the interval has ticked past 90000
                    it > 90000 -> {
                        subscribed = true
                        disposables.dispose()
                    }
                    // Becomes non-empty only once OneSignal has assigned a user id, see
                    // getProviderId.
                    getProviderId().isNotEmpty() -> {
                        subscribed = true
                        sendTag("belralin_device_uuid", storageDir)

                        // A ConcurrentModificationException from the tracker is logged so the
                        // callback below still runs.
                        try {
                            Tracker.trackingManager.trackCustom(
                                providerSchema,
                                mapOf("provider" to "onesignal", "providerId" to getProviderId())
                            )
                        } catch (e: ConcurrentModificationException) {
                            Logger.logError(e)
                        }

                        callback?.invoke()
                        disposables.dispose()
                    }
                }
            }

        disposable.addTo(disposables)
    }

    override fun sendTag(key: String, value: String?, function: ((Boolean) -> Unit)?) {
        sendTags(mapOf(key to value), function)
    }

    override fun addTagHandler(key: String, handler: (JSONObject?) -> Unit) {
        tagHandlers[key] = handler
    }

    override fun getTag(key: String, action: (JSONObject) -> Unit) {
        OneSignal.getTags { tags -> tags?.let(action) }
    }

    fun sendTags(tags: Map<String, String?>, function: ((Boolean) -> Unit)?) {
        val tagsJson = JSONObject()

        // A null value is sent as the string true, so mapOf("vip" to null) becomes {"vip":"true"}.
        tags.forEach { entry ->
            tagsJson.put(entry.key, entry.value ?: "true")
        }

        OneSignal.sendTags(tagsJson, object : OneSignal.ChangeTagsUpdateHandler {
            override fun onSuccess(response: JSONObject?) {
                function?.invoke(true)
            }

            // The callback gets false first; the message is logged only when one is present.
            override fun onFailure(error: OneSignal.SendTagsError?) {
                function?.invoke(false)

                error?.message?.let {
                    Logger.logErrorMessage(it)
                }
            }
        })
    }

    fun getProviderId(): String {
        // An empty string means no user id yet, which onSubscribed treats as not registered.
        return OneSignal.getPermissionSubscriptionState().subscriptionStatus.userId ?: ""
    }
}
