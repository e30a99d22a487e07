/*
 * Supplies the AppModule's SharedPreferences through get() on an instance that create() wraps
 * around the module, or through the static method. Because get() delegates, each call reads the
 * module getter again, and a null result throws a NullPointerException.
 */
package app.di2;

import android.content.SharedPreferences;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SharedPreferencesFactory implements dagger.internal.Factory {
  private final AppModule module;

  public SharedPreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module);
  }

  public static SharedPreferencesFactory create(AppModule module) {
    return new SharedPreferencesFactory(module);
  }

  // Supplies the module's shared preferences, passed to Preconditions.checkNotNull along with a null-result message.
  public static SharedPreferences provideSharedPreferences(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.getSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
