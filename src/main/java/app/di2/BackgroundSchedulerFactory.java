package app.di2;

import io.reactivex.Scheduler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BackgroundSchedulerFactory {
  // Static only; returns the module's main-thread scheduler through Preconditions.checkNotNull.
  public static Scheduler create(AppModule module) {
    return dagger.internal.Preconditions.checkNotNull(module.getMainThreadScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
