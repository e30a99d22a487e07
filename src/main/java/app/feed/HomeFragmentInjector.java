/*
 * Static helpers that each hand one dependency to a single HomeFragment setter. They keep no state
 * of their own.
 */
package app.feed;

import com.cysanix.video.stream.core.StreamNewFlowViewModelFactory;
import signin.viewmodel.SignInViewModelFactory;
import tracking2.TrackingHelper;

/**
 * Sets the injected members of HomeFragment; AppComponentImpl calls these when it injects one.
 */
public final class HomeFragmentInjector {
  /**
   * The private constructor keeps the class as a holder for static methods only.
   */
  private HomeFragmentInjector() {
  }

  public static void injectTrackingHelper(HomeFragment instance, TrackingHelper trackingHelper) {
    instance.setTracker(trackingHelper);
  }

  public static void injectViewModelFactory(HomeFragment instance, HomeViewModelFactory homeViewModelFactory) {
    instance.setViewModelFactory(homeViewModelFactory);
  }

  public static void injectStreamViewModelFactory(HomeFragment instance, StreamNewFlowViewModelFactory streamNewFlowViewModelFactory) {
    instance.setStreamViewModelFactory(streamNewFlowViewModelFactory);
  }

  /**
   * The sign-in factory is passed to setMainViewModelFactory, not to a setter with a sign-in name.
   */
  public static void injectSignInViewModelFactory(HomeFragment instance, SignInViewModelFactory signInViewModelFactory) {
    instance.setMainViewModelFactory(signInViewModelFactory);
  }
}
