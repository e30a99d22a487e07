/*
 * Sealed root type for analytics events sent over the event bus.
 */
package app.analytics

sealed class Event
