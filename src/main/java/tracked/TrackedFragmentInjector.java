package tracked;

import tracking2.TrackingHelper;

/**
 * Sets the injected members of TrackedFragment; AppComponentImpl calls these when it injects one.
 */
public final class TrackedFragmentInjector {
  private TrackedFragmentInjector() {
  }

  public static void injectTrackingHelper(TrackedFragment instance, TrackingHelper trackingHelper) {
    instance.setTrackingHelper(trackingHelper);
  }
}
