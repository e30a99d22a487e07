package app.media.state;

import dagger.internal.Factory;

/**
 * Provides a new NavControlsStore on every call; AppComponentImpl wraps it in DoubleCheck to share one.
 */
public final class NavControlsStoreFactory implements Factory<NavControlsStore> {
  public NavControlsStoreFactory() {
  }

  @Override
  public NavControlsStore get() {
    return new NavControlsStore();
  }

  public static NavControlsStoreFactory create() {
    return new NavControlsStoreFactory();
  }
}
