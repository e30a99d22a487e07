/*
 * Has no instance and no get(), only a static call, so each use asks the module again; a null
 * repository throws a NullPointerException with the given message rather than being returned.
 */
package app.di2;

import com.cysanix.opta.football.fixtures.data.FootballFixturesRepo;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FootballFixturesRepoFactory {
  // Static only; returns the module's fixtures repository through Preconditions.checkNotNull.
  public static FootballFixturesRepo create(AppModule module) {
    return dagger.internal.Preconditions.checkNotNull(module.getFootballFixturesRepo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
