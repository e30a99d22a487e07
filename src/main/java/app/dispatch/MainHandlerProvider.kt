@file:JvmName("MainHandlerProvider")

package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import java.lang.reflect.Method

/**
 * Volatile so a value written on one thread is visible to readers on other threads without
 * locking.
 */
@Volatile
private var choreographer: Choreographer? = null

/**
 * Any failure while building the main-thread dispatcher yields null instead of failing this file's
 * initialization.
 */
private val mainDispatcherHandler: HandlerDispatcher? = try {
    HandlerContext(createHandler(Looper.getMainLooper(), async = true))
} catch (e: Throwable) {
    null
}

/**
 * Creates a Handler for the provided [looper].
 *
 * @param looper Looper whose message queue the handler uses.
 * @param async Whether to create an asynchronous handler; a plain handler is created where that is not available.
 */
fun createHandler(looper: Looper, async: Boolean): Handler {
    // Async handlers need API 16 or later; below that, or when async is false, a plain handler is
    // used.
    return if (!async || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        Handler(looper)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val method: Method = Handler::class.java.getDeclaredMethod(
            "createAsync", Looper::class.java
        )
        method.invoke(null, looper) as Handler
    } else {
        try {
            // Constructor is looked up reflectively for API 16 to 27; if it is absent, a plain
            // handler is used instead.
            val constructor: Constructor<Handler> = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.java
            )
            constructor.newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {
            // Constructor absent. Fall back to a plain handler.
            Handler(looper)
        }
    }
}
