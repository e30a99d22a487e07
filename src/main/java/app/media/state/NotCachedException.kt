package app.media.state

/**
 * Raised by an in-memory cache asked for a value it does not hold yet.
 */
class NotCachedException : Exception("Nothing cached yet")
