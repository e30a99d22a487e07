package app.di2;

import io.reactivex.Scheduler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BackgroundSchedulerFactory {
  // Static only; returns the module's main-thread scheduler through fb.b_2.c.
  public static Scheduler create(AppModule module) {
    return fb.b_2.c(module.getMainThreadScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
