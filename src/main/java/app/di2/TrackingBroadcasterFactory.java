package app.di2;

import com.cysanix.tracker.core.TrackingBroadcaster;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TrackingBroadcasterFactory implements vc.a_2 {
  private final AppModule module;

  public TrackingBroadcasterFactory(AppModule module) {
    this.module = module;
  }

  // Each call asks the module again. This factory keeps no broadcaster instance itself.
  @Override
  public TrackingBroadcaster get() {
    return provideTrackingBroadcaster(module);
  }

  public static TrackingBroadcasterFactory create(AppModule module) {
    return new TrackingBroadcasterFactory(module);
  }

  // Supplies the module's tracker as the broadcaster, passed to fb.b_2.c along with a null-result
  // message.
  public static TrackingBroadcaster provideTrackingBroadcaster(AppModule instance) {
    return fb.b_2.c(instance.getTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
