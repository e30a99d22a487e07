package app.di2;

import io.reactivex.Scheduler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class IoSchedulerFactory {
  // Static only; returns the module's IO scheduler through fb.b_2.c.
  public static Scheduler create(AppModule module) {
    return fb.b_2.c(module.getIoScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
