/*
 * Supplies a LiveStreamRepository either from get() on an instance that create() wraps around the
 * module, or through the static method. Because get() delegates to that method, every call invokes
 * the module's provide method again; whether that builds a new repository depends on AppModule. A
 * null result throws.
 */
package app.di2;

import com.cysanix.video.stream.core.data.main.LiveStreamRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LiveStreamRepositoryFactory implements dagger.internal.Factory {
  private final AppModule module;

  public LiveStreamRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LiveStreamRepository get() {
    return provideLiveStreamRepository(module);
  }

  public static LiveStreamRepositoryFactory create(AppModule module) {
    return new LiveStreamRepositoryFactory(module);
  }

  // Calls the module's provideLiveStreamRepository, not a getter, and passes the result to
  // Preconditions.checkNotNull with a null-result message.
  public static LiveStreamRepository provideLiveStreamRepository(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideLiveStreamRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
