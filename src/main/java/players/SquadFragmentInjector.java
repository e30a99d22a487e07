package players;

import app.media.state.NavigationEventBus;
import tracking2.TrackingHelper;

/**
 * Sets the injected members of SquadFragment; AppComponentImpl calls these when it injects one.
 */
public final class SquadFragmentInjector {
  private SquadFragmentInjector() {
  }

  public static void injectTrackingHelper(SquadFragment instance, TrackingHelper trackingHelper) {
    instance.setTracker(trackingHelper);
  }

  public static void injectNavigationEventBus(SquadFragment instance, NavigationEventBus navigationEventBus) {
    instance.setNavigator(navigationEventBus);
  }
}
