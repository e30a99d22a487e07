/*
 * Static setters hand MainActivity its tracking helper and its two view model factories, each
 * through the activity's own setter; the class keeps no state of its own.
 */
package signin.viewmodel;

import com.cysanix.football.watford.ui.main.MainActivity;
import com.cysanix.video.stream.core.StreamNewFlowViewModelFactory;
import tracking2.TrackingHelper;

/**
 * Sets the injected members of MainActivity; AppComponentImpl calls these when it injects one.
 */
public final class MainActivityInjector {
  private MainActivityInjector() {
  }

  public static void injectTrackingHelper(MainActivity instance, TrackingHelper trackingHelper) {
    instance.setTracker(trackingHelper);
  }

  /**
   * The sign-in factory goes to the activity's general setViewModelFactory setter.
   */
  public static void injectSignInViewModelFactory(MainActivity instance, SignInViewModelFactory signInViewModelFactory) {
    instance.setViewModelFactory(signInViewModelFactory);
  }

  public static void injectStreamViewModelFactory(MainActivity instance, StreamNewFlowViewModelFactory streamNewFlowViewModelFactory) {
    instance.setStreamViewModelFactory(streamNewFlowViewModelFactory);
  }
}
