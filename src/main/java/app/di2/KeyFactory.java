package app.di2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class KeyFactory {
  // Static only; returns the module's Opta team id through Preconditions.checkNotNull.
  public static String create(AppModule module) {
    return dagger.internal.Preconditions.checkNotNull(module.getOptaTeamId(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
