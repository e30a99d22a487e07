package app.di2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiKeyFactory {
  // Static only; returns the module's CMS provider string through Preconditions.checkNotNull.
  public static String create(AppModule module) {
    return dagger.internal.Preconditions.checkNotNull(module.getCmsProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
