package app.hive.login;

import app.media.state.NavigationEventBus;

/**
 * Sets the injected members of HiveLiveLoginDialog; AppComponentImpl calls these when it injects one.
 */
public final class HiveLiveLoginDialogInjector {
  private HiveLiveLoginDialogInjector() {
  }

  public static void injectNavigationEventBus(HiveLiveLoginDialog instance, NavigationEventBus navigationEventBus) {
    instance.setNavigator(navigationEventBus);
  }
}
