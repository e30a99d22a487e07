/*
 * Measures how long a screen is shown and publishes the result as a ScreenViewEvent on EventBus,
 * so start must be called before stop.
 */
package app.analytics

class ScreenTimer {

    private var startTime: Long? = null
    private var screenName: String = ""
    private var contentDescription: String? = null

    fun start(screenName: String, contentDescription: String? = null) {
        startTime = System.currentTimeMillis()
        this.screenName = screenName
        this.contentDescription = contentDescription
    }

    fun stop() {
        val stopTime = System.currentTimeMillis()
        // Without a prior start, stop publishes nothing; clearing startTime afterwards keeps a
        // second stop from sending a duplicate event.
        startTime?.let {
            EventBus.events.onNext(
                ScreenViewEvent(screenName, contentDescription, it, stopTime - it)
            )
        }
        startTime = null
    }
}
