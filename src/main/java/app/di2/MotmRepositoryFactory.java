/*
 * Supplies the AppModule's MotmRepository through get() on an instance built by create(), or
 * through the static method. Since get() delegates, both paths ask the module again on every call
 * and reject a null with a NullPointerException.
 */
package app.di2;

import com.cysanix.fs.motm.data.motm.MotmRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MotmRepositoryFactory implements dagger.internal.Factory {
  private final AppModule module;

  public MotmRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public MotmRepository get() {
    return provideMotmRepository(module);
  }

  public static MotmRepositoryFactory create(AppModule module) {
    return new MotmRepositoryFactory(module);
  }

  // Supplies the module's MOTM repository, passed to Preconditions.checkNotNull along with a null-result message.
  public static MotmRepository provideMotmRepository(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.getMotmRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
