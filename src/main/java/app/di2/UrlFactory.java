package app.di2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UrlFactory {
  // Static only; returns the module's match source system string through Preconditions.checkNotNull.
  public static String create(AppModule module) {
    return dagger.internal.Preconditions.checkNotNull(module.getMatchSourceSystem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
