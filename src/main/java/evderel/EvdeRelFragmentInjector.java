package evderel;

import tracking2.TrackingHelper;

/**
 * Sets the injected members of EvdeRelFragment; AppComponentImpl calls these when it injects one.
 */
public final class EvdeRelFragmentInjector {
  private EvdeRelFragmentInjector() {
  }

  public static void injectTrackingHelper(EvdeRelFragment instance, TrackingHelper trackingHelper) {
    instance.setTracker(trackingHelper);
  }

  public static void injectViewModelFactory(EvdeRelFragment instance, OnboardingViewModelFactory onboardingViewModelFactory) {
    instance.setViewModelFactory(onboardingViewModelFactory);
  }
}
