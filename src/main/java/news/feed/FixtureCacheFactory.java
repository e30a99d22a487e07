package news.feed;

import dagger.internal.Factory;

/**
 * Provides a new FixtureCache; the component wraps it in DoubleCheck, so the app shares one cache.
 */
public final class FixtureCacheFactory implements Factory<FixtureCache> {
  private static final FixtureCacheFactory INSTANCE = new FixtureCacheFactory();

  @Override
  public FixtureCache get() {
    return new FixtureCache();
  }

  public static FixtureCacheFactory create() {
    return INSTANCE;
  }
}
