/*
 * A ViewState that carries the Throwable behind a failure.
 */
package viewstate

class ErrorState(val error: Throwable): ViewState()
