package app.model;

import tracking2.TrackingHelper;

/**
 * Sets the injected members of MapFragment; AppComponentImpl calls this when it injects one.
 */
public final class HandlerBinder {
  private HandlerBinder() {
  }

  public static void bindHandler(MapFragment instance, TrackingHelper trackingHelper) {
    instance.setTracker(trackingHelper);
  }
}
