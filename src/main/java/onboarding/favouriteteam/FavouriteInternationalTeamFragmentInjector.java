/*
 * Hands a FavouriteInternationalTeamFragment its tracking helper and view-model factory, each
 * through one of the fragment's public setters.
 */
package onboarding.favouriteteam;

import tracking2.TrackingHelper;

/**
 * Sets the injected members of FavouriteInternationalTeamFragment; AppComponentImpl calls these when it injects one.
 */
public final class FavouriteInternationalTeamFragmentInjector {
  /**
   * The private constructor keeps callers to the static methods.
   */
  private FavouriteInternationalTeamFragmentInjector() {
  }

  public static void injectTrackingHelper(FavouriteInternationalTeamFragment instance, TrackingHelper trackingHelper) {
    instance.setTracker(trackingHelper);
  }

  public static void injectViewModelFactory(FavouriteInternationalTeamFragment instance, FavouriteInternationalTeamViewModelFactory favouriteInternationalTeamViewModelFactory) {
    instance.setViewModelFactory(favouriteInternationalTeamViewModelFactory);
  }
}
