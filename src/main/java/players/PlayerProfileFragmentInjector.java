package players;

import tracking2.TrackingHelper;

/**
 * Sets the injected members of PlayerProfileFragment; AppComponentImpl calls these when it injects one.
 */
public final class PlayerProfileFragmentInjector {
  private PlayerProfileFragmentInjector() {
  }

  public static void injectTrackingHelper(PlayerProfileFragment instance, TrackingHelper trackingHelper) {
    instance.setTracker(trackingHelper);
  }

  public static void injectViewModelFactory(PlayerProfileFragment instance, PlayerProfileViewModelFactory playerProfileViewModelFactory) {
    instance.setViewModelFactory(playerProfileViewModelFactory);
  }
}
