package app.di2;

import android.content.Context;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContextFactory {
  // Static only; returns the module's context through fb.b_2.c.
  public static Context create(AppModule module) {
    return fb.b_2.c(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
