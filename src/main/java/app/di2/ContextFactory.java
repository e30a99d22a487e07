package app.di2;

import android.content.Context;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContextFactory {
  // Static only; returns the module's context through Preconditions.checkNotNull.
  public static Context create(AppModule module) {
    return dagger.internal.Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
