package app.more;

import tracking2.TrackingHelper;

/**
 * Sets the injected members of MoreMenuFragment; AppComponentImpl calls these when it injects one.
 */
public final class MoreMenuFragmentInjector {
  private MoreMenuFragmentInjector() {
  }

  public static void injectTrackingHelper(MoreMenuFragment instance, TrackingHelper trackingHelper) {
    instance.setTracker(trackingHelper);
  }

  public static void injectViewModelFactory(MoreMenuFragment instance, MoreMenuViewModelFactory moreMenuViewModelFactory) {
    instance.setViewModelFactory(moreMenuViewModelFactory);
  }
}
