/*
 * Dagger factory that reads the FootballMatchRepository provider only inside get, when a
 * MatchDataSource is built.
 */
package app.football.match;

import com.cysanix.opta.football.match.main.data.FootballMatchRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides a new MatchDataSource on every call; AppComponentImpl wraps it in DoubleCheck to share one.
 */
public final class MatchDataSourceFactory implements Factory<MatchDataSource> {
  private final Provider<FootballMatchRepository> footballMatchRepository;

  public MatchDataSourceFactory(Provider<FootballMatchRepository> footballMatchRepository) {
    this.footballMatchRepository = footballMatchRepository;
  }

  @Override
  public MatchDataSource get() {
    return new MatchDataSource(footballMatchRepository.get());
  }

  /**
   * The static creator the component calls. It stores the provider without reading it.
   */
  public static MatchDataSourceFactory create(Provider<FootballMatchRepository> footballMatchRepository) {
    return new MatchDataSourceFactory(footballMatchRepository);
  }
}
