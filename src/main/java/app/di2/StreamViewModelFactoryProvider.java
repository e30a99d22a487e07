/*
 * Supplies a StreamNewFlowViewModelFactory from the AppModule, either through get() on an instance
 * built by create() or through the static method that get() delegates to.
 */
package app.di2;

import com.cysanix.video.stream.core.StreamNewFlowViewModelFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StreamViewModelFactoryProvider implements dagger.internal.Factory {
  private final AppModule module;

  public StreamViewModelFactoryProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public StreamNewFlowViewModelFactory get() {
    return provideStreamViewModelFactory(module);
  }

  public static StreamViewModelFactoryProvider create(AppModule module) {
    return new StreamViewModelFactoryProvider(module);
  }

  // Calls the module's provide method on each use, so nothing is cached here; a null result throws
  // with the given message.
  public static StreamNewFlowViewModelFactory provideStreamViewModelFactory(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideStreamViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
