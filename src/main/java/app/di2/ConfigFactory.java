/*
 * Supplies the AppModule's AuthRepository through get() on an instance from create(), or through
 * the static provideConfig. Because get() delegates there, each call asks the module again, and a
 * null result throws rather than being returned.
 */
package app.di2;

import auth4.AuthRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfigFactory implements dagger.internal.Factory {
  private final AppModule module;

  public ConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AuthRepository get() {
    return provideConfig(module);
  }

  public static ConfigFactory create(AppModule module) {
    return new ConfigFactory(module);
  }

  // Supplies the module's auth repository, passed to Preconditions.checkNotNull along with a null-result message.
  public static AuthRepository provideConfig(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.getAuthRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
