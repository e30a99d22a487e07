package app.about;

import tracking2.TrackingHelper;

/**
 * Sets the injected members of AboutFragment; AppComponentImpl calls these when it injects one.
 */
public final class AboutFragmentInjector {
  private AboutFragmentInjector() {
  }

  public static void injectTrackingHelper(AboutFragment instance, TrackingHelper trackingHelper) {
    instance.setTracker(trackingHelper);
  }

  public static void injectViewModelFactory(AboutFragment instance, AboutViewModelFactory aboutViewModelFactory) {
    instance.setViewModelFactory(aboutViewModelFactory);
  }
}
