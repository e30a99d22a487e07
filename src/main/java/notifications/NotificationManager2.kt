/*
 * Holds notification state in one shared object. initialize must run first, because it sets the
 * preferences, deep-link key and helper that later calls read. Subscribing can save a tag in
 * SharedPreferences before sending it through the helper, and fetching reads a tag back from the
 * helper. Both remote calls throw NotRegisteredException until the helper's onSubscribed callback
 * sets registered.
 */
package notifications

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import notificationexceptions.NotRegisteredException
import helper.NotificationHelper
import org.json.JSONObject

object NotificationManager2 {

    lateinit var deeplinkKey: String
    lateinit var sharedPrefs: SharedPreferences
    private lateinit var notificationHelper: NotificationHelper

    private var registered: Boolean = false

    fun initialize(application: Application,
                   deeplinkKey: String = "screenKey",
                   helper: NotificationHelper,
                   callback: (() -> Unit)? = null) {
        NotificationManager2.sharedPrefs =
            application.getSharedPreferences("NOTIFICATIONS_PREFS", Context.MODE_PRIVATE)
        this.deeplinkKey = deeplinkKey
        this.notificationHelper = helper

        notificationHelper.onSubscribed {
            registered = true
            callback?.invoke()
        }
    }

    fun subscribe(key: String,
                  value: String? = null,
                  callback: ((Boolean) -> Unit)? = null,
                  persist: Boolean = true) {
        // Persisting happens before the registration check, so the tag is saved locally even when
        // the send then throws.
        if (persist) {
            mergeTags(mapOf(key to value))
        }

        runIfRegistered {
            notificationHelper.sendTag(key, value) {
                callback?.invoke(it)
            }
        }
    }

    fun fetchTag(key: String, action: (JSONObject) -> Unit) {
        runIfRegistered {
            notificationHelper.getTag(key, action)
        }
    }

    private fun mergeTags(tags: Map<String, String?>) {
        val currentTags = loadTags()

        // Incoming entries overwrite existing keys, and a null value is stored under its key.
        tags.toList().forEach { tag ->
            currentTags[tag.first] = tag.second
        }

        saveTags(currentTags)
    }

    // Tags are stored as "key:value" entries joined by "|"
    private fun loadTags(): MutableMap<String, String?> {
        // With nothing saved, the tag map starts empty.
        val tagList = sharedPrefs.getString("app_tags", null)?.split("|") ?: emptyList()
        return tagList.map {
            // For example, "team:red|city" loads as team to red and city to null.
            val keyValue = it.split(":")
            keyValue[0] to keyValue.getOrNull(1)
        }.toMap().toMutableMap()
    }

    private fun saveTags(tags: Map<String, String?>) {
        sharedPrefs
            .edit()
            .putString("app_tags", tags.map {
                "${it.key}:${it.value}"
            }.joinToString("|"))
            .apply()
    }

    private fun runIfRegistered(callback: () -> Unit) {
        if (registered) callback() else throw NotRegisteredException()
    }
}
