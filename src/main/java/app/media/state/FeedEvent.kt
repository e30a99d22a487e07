/*
 * A navigation event that carries a feed id for its handler.
 */
package app.media.state

class FeedEvent(val feedId: String) : NavigationEvent()
