package notificationexceptions

/**
 * Thrown by NotificationManager2 when a tag is set or read before the push provider has reported
 * the device as subscribed.
 */
class NotRegisteredException : IllegalStateException("The device is not registered for notifications yet")
