package app.di2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UrlFactory {
  // Static only; returns the module's match source system string through fb.b_2.c.
  public static String create(AppModule module) {
    return fb.b_2.c(module.getMatchSourceSystem(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
