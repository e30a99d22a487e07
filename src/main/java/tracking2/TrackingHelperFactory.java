package tracking2;

import com.cysanix.tracker.core.TrackingBroadcaster;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for TrackingHelper: each get() builds a helper over the broadcaster the provider gives.
 */
public final class TrackingHelperFactory implements Factory<TrackingHelper> {
  private final Provider<TrackingBroadcaster> trackerProvider;

  public TrackingHelperFactory(Provider<TrackingBroadcaster> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public TrackingHelper get() {
    return new TrackingHelper(trackerProvider.get());
  }

  public static TrackingHelperFactory create(Provider<TrackingBroadcaster> trackerProvider) {
    return new TrackingHelperFactory(trackerProvider);
  }
}
