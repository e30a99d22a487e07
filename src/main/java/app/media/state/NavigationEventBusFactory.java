package app.media.state;

import dagger.internal.Factory;

/**
 * Provides a new NavigationEventBus on every call; AppComponentImpl wraps it in DoubleCheck to share one.
 */
public final class NavigationEventBusFactory implements Factory<NavigationEventBus> {
  public NavigationEventBusFactory() {
  }

  @Override
  public NavigationEventBus get() {
    return new NavigationEventBus();
  }

  public static NavigationEventBusFactory create() {
    return new NavigationEventBusFactory();
  }
}
