package ticketing;

import tracking2.TrackingHelper;

/**
 * Sets the injected members of TicketingFragment; AppComponentImpl calls these when it injects one.
 */
public final class TicketingFragmentInjector {
  private TicketingFragmentInjector() {
  }

  public static void injectTrackingHelper(TicketingFragment instance, TrackingHelper trackingHelper) {
    instance.setViewModel(trackingHelper);
  }
}
