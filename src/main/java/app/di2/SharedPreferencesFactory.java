package app.di2;

import android.content.SharedPreferences;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SharedPreferencesFactory implements vc.a_2 {
  private final AppModule module;

  public SharedPreferencesFactory(AppModule module) {
    this.module = module;
  }

  // Each call asks the module again. This factory keeps no preferences instance itself.
  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module);
  }

  public static SharedPreferencesFactory create(AppModule module) {
    return new SharedPreferencesFactory(module);
  }

  // Supplies the module's shared preferences, passed to fb.b_2.c along with a null-result message.
  public static SharedPreferences provideSharedPreferences(AppModule instance) {
    return fb.b_2.c(instance.getSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
