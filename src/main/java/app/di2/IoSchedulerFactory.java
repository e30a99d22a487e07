package app.di2;

import io.reactivex.Scheduler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class IoSchedulerFactory {
  // Static only; returns the module's IO scheduler through Preconditions.checkNotNull.
  public static Scheduler create(AppModule module) {
    return dagger.internal.Preconditions.checkNotNull(module.getIoScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
