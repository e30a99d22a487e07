/*
 * A navigation event with no data, handled by matching this single object.
 */
package app.media.state

object HomeNavigation : NavigationEvent()
