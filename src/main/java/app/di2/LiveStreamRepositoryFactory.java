package app.di2;

import com.cysanix.video.stream.core.data.main.LiveStreamRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LiveStreamRepositoryFactory implements vc.a_2 {
  private final AppModule module;

  public LiveStreamRepositoryFactory(AppModule module) {
    this.module = module;
  }

  // Each call asks the module again, so any sharing of the repository instance is up to the
  // module.
  @Override
  public LiveStreamRepository get() {
    return provideLiveStreamRepository(module);
  }

  public static LiveStreamRepositoryFactory create(AppModule module) {
    return new LiveStreamRepositoryFactory(module);
  }

  // Calls the module's provideLiveStreamRepository, not a getter, and passes the result to
  // fb.b_2.c with a null-result message.
  public static LiveStreamRepository provideLiveStreamRepository(AppModule instance) {
    return fb.b_2.c(instance.provideLiveStreamRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
