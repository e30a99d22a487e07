/*
 * Supplies the AppModule's Android Resources through get() on an instance built by create(), or
 * through the static provideResources. The module is stored once per factory but asked again on
 * every call, and a null result throws.
 */
package app.di2;

import android.content.res.Resources;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ResourcesFactory implements dagger.internal.Factory {
  private final AppModule module;

  public ResourcesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Resources get() {
    return provideResources(module);
  }

  public static ResourcesFactory create(AppModule module) {
    return new ResourcesFactory(module);
  }

  // Supplies the module's resources, passed to Preconditions.checkNotNull along with a null-result message.
  public static Resources provideResources(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.getResources(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
