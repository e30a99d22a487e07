package polls;

import app.bridge.ArticleViewModelFactory;
import tracking2.TrackingHelper;

/**
 * Sets the injected members of PollsContainerFragment; AppComponentImpl calls these when it injects one.
 */
public final class PollsContainerFragmentInjector {
  private PollsContainerFragmentInjector() {
  }

  public static void injectContentSettings(PollsContainerFragment instance, ArticleViewModelFactory articleViewModelFactory) {
    instance.setBridgeViewModelFactory(articleViewModelFactory);
  }

  public static void injectTrackingHelper(PollsContainerFragment instance, TrackingHelper trackingHelper) {
    instance.setTracker(trackingHelper);
  }
}
