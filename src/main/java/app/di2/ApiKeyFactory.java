package app.di2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiKeyFactory {
  // Static only; returns the module's CMS provider string through fb.b_2.c.
  public static String create(AppModule module) {
    return fb.b_2.c(module.getCmsProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
