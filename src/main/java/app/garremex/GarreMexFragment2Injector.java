package app.garremex;

import tracking2.TrackingHelper;

/**
 * Sets the injected members of GarreMexFragment2; AppComponentImpl calls these when it injects one.
 */
public final class GarreMexFragment2Injector {
  private GarreMexFragment2Injector() {
  }

  public static void injectTrackingHelper(GarreMexFragment2 instance, TrackingHelper trackingHelper) {
    instance.setTracker(trackingHelper);
  }

  public static void injectViewModelFactory(GarreMexFragment2 instance, MatchViewModelFactory matchViewModelFactory) {
    instance.setViewModelFactory(matchViewModelFactory);
  }
}
