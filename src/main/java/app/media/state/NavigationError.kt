/*
 * A Throwable subclass that supplies no message or cause of its own.
 */
package app.media.state

class NavigationError : Throwable()
