package app.model;

import tracking2.TrackingHelper;

/**
 * Hands the map screen its TrackingHelper; AppComponentImpl calls this when it injects the
 * MapFragment.
 */
public final class HandlerBinder {
  private HandlerBinder() {
  }

  public static void bindHandler(MapFragment instance, TrackingHelper trackingHelper) {
    instance.setTracker(trackingHelper);
  }
}
