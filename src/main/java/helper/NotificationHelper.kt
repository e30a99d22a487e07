package helper

import org.json.JSONObject

/**
 * A push provider as NotificationManager2 drives it: it reports once the device is subscribed,
 * sets and reads the device's tags, and hands opened notifications to the handler of their
 * deep-link tag.
 */
interface NotificationHelper {

    fun onSubscribed(callback: (() -> Unit)?)

    fun sendTag(key: String, value: String?, function: ((Boolean) -> Unit)?)

    fun getTag(key: String, action: (JSONObject) -> Unit)

    fun addTagHandler(key: String, handler: (JSONObject?) -> Unit)
}
