package app.di2;

import com.cysanix.opta.football.match.main.data.FootballMatchRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FootballMatchRepositoryFactory implements vc.a_2 {
  private final AppModule module;

  public FootballMatchRepositoryFactory(AppModule module) {
    this.module = module;
  }

  // Each call asks the module again, so any sharing of the repository instance is up to the
  // module.
  @Override
  public FootballMatchRepository get() {
    return provideFootballMatchRepository(module);
  }

  public static FootballMatchRepositoryFactory create(AppModule module) {
    return new FootballMatchRepositoryFactory(module);
  }

  // Supplies the module's football match repository, passed to fb.b_2.c along with a null-result
  // message.
  public static FootballMatchRepository provideFootballMatchRepository(AppModule instance) {
    return fb.b_2.c(instance.getFootballMatchRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
