/*
 * A single shared NavigationEvent object that carries no data.
 */
package app.media.state

object EmptyState : NavigationEvent()
