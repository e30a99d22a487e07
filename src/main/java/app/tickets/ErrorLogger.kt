/*
 * RxJava error handler that passes every throwable to Logger.
 */
package app.tickets

import io.reactivex.functions.Consumer
import logging.Logger

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.log(t)
    }
}
