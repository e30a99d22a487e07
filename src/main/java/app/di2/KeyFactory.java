package app.di2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class KeyFactory {
  // Static only; returns the module's Opta team id through fb.b_2.c.
  public static String create(AppModule module) {
    return fb.b_2.c(module.getOptaTeamId(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
