/*
 * Rx error handler that only logs the throwable it receives.
 */
package app.tickets

import io.reactivex.functions.Consumer
import logging.Logger

object ErrorLogConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Logger.e(t)
    }
}
