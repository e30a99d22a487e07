/*
 * Supplies the AppModule's tracker as a TrackingBroadcaster, through get() on an instance that
 * create() wraps around the module or through the static method. Because get() delegates, each
 * call reads the module again, and a null tracker throws instead of being returned.
 */
package app.di2;

import com.cysanix.tracker.core.TrackingBroadcaster;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TrackingBroadcasterFactory implements dagger.internal.Factory {
  private final AppModule module;

  public TrackingBroadcasterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TrackingBroadcaster get() {
    return provideTrackingBroadcaster(module);
  }

  public static TrackingBroadcasterFactory create(AppModule module) {
    return new TrackingBroadcasterFactory(module);
  }

  // Supplies the module's tracker as the broadcaster, passed to Preconditions.checkNotNull along with a null-result
  // message.
  public static TrackingBroadcaster provideTrackingBroadcaster(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.getTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
