/*
 * The sealed base type that each navigation event here extends.
 */
package app.media.state

sealed class NavigationEvent
