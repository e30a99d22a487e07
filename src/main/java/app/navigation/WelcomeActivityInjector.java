package app.navigation;

import com.cysanix.football.watford.ui.onboarding.start.WelcomeActivity;

/**
 * Sets the injected members of WelcomeActivity; AppComponentImpl calls these when it injects one.
 */
public final class WelcomeActivityInjector {
  private WelcomeActivityInjector() {
  }

  public static void injectViewModelFactory(WelcomeActivity instance, NavigationViewModelFactory navigationViewModelFactory) {
    instance.setViewModelFactory(navigationViewModelFactory);
  }
}
