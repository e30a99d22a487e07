/*
 * Shared RxJava error handler that logs every received Throwable through Logger.e.
 */
package app.tickets

import io.reactivex.functions.Consumer
import logging.Logger

val ErrorConsumer = object : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.e(t)
    }
}
