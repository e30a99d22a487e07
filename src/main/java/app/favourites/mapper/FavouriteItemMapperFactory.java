package app.favourites.mapper;

import android.content.res.Resources;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides a new FavouriteItemMapper on every call; AppComponentImpl wraps it in DoubleCheck to share one.
 */
public final class FavouriteItemMapperFactory implements Factory<FavouriteItemMapper> {
  private final Provider<Resources> resources;

  public FavouriteItemMapperFactory(Provider<Resources> resources) {
    this.resources = resources;
  }

  @Override
  public FavouriteItemMapper get() {
    return new FavouriteItemMapper(resources.get());
  }

  public static FavouriteItemMapperFactory create(Provider<Resources> resources) {
    return new FavouriteItemMapperFactory(resources);
  }
}
