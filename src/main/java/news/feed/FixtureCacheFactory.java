package news.feed;

import dagger.internal.Factory;

/**
 * Provides a new FixtureCache on every call; AppComponentImpl wraps it in DoubleCheck to share one.
 */
public final class FixtureCacheFactory implements Factory<FixtureCache> {
  public FixtureCacheFactory() {
  }

  @Override
  public FixtureCache get() {
    return new FixtureCache();
  }

  public static FixtureCacheFactory create() {
    return new FixtureCacheFactory();
  }
}
