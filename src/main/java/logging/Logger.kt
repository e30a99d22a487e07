package logging

import android.util.Log

/**
 * The app's one log. The callers' other names for it (ke.Logger, app.logging.Logger,
 * app.core.logger.Logger) import this object. Every call writes to android.util.Log under one tag.
 */
object Logger {
    private const val TAG = "App"

    @JvmStatic fun d(throwable: Throwable?, message: String? = null) { Log.d(TAG, message ?: throwable?.message, throwable) }
    @JvmStatic fun debug(message: String) { Log.d(TAG, message) }
    @JvmStatic fun e(throwable: Throwable?, message: String? = null) { Log.e(TAG, message ?: throwable?.message, throwable) }
    @JvmStatic fun e(message: String) { Log.e(TAG, message) }
    @JvmStatic fun info(message: String) { Log.i(TAG, message) }
    @JvmStatic fun log(message: String) { Log.i(TAG, message) }
    @JvmStatic fun log(throwable: Throwable?) { Log.w(TAG, throwable?.message, throwable) }
    @JvmStatic fun logError(throwable: Throwable?, message: String? = null) { e(throwable, message) }
    @JvmStatic fun logErrorMessage(message: String?) { Log.e(TAG, message ?: "") }
    @JvmStatic fun logException(throwable: Throwable?) { e(throwable) }
    @JvmStatic fun logFailure(throwable: Throwable?, message: String) { e(throwable, message) }
}
