/*
 * Supplies the AppModule's BridgeContentApi through get() on an instance from create(), or through
 * the static provideBridgeConfig. Because get() delegates to the static method, each call asks the
 * module again, and a null result throws instead of being returned.
 */
package app.di2;

import app.bridge.api.BridgeContentApi;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BridgeConfigFactory implements dagger.internal.Factory {
  private final AppModule module;

  public BridgeConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BridgeContentApi get() {
    return provideBridgeConfig(module);
  }

  public static BridgeConfigFactory create(AppModule module) {
    return new BridgeConfigFactory(module);
  }

  // Supplies the module's bridge content API, passed to Preconditions.checkNotNull along with a null-result message.
  public static BridgeContentApi provideBridgeConfig(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.getBridgeContentApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
