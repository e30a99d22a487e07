/*
 * Supplies the AppModule's FootballMatchRepository either from get() on an instance that create()
 * wraps around the module, or directly through the static method. Nothing is cached, so each get()
 * returns whatever the module getter returns at that moment, and a null result makes checkNotNull
 * throw.
 */
package app.di2;

import com.cysanix.opta.football.match.main.data.FootballMatchRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FootballMatchRepositoryFactory implements dagger.internal.Factory {
  private final AppModule module;

  public FootballMatchRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FootballMatchRepository get() {
    return provideFootballMatchRepository(module);
  }

  public static FootballMatchRepositoryFactory create(AppModule module) {
    return new FootballMatchRepositoryFactory(module);
  }

  // Supplies the module's football match repository, passed to Preconditions.checkNotNull along with a null-result
  // message.
  public static FootballMatchRepository provideFootballMatchRepository(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.getFootballMatchRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
