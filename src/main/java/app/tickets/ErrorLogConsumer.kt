package app.tickets

import io.reactivex.functions.Consumer
import ke.a_2

/**
 * Shared error handler that only logs the Throwable.
 */
object ErrorLogConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        a_2.c(t)
    }
}
