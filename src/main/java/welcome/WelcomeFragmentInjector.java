package welcome;

/**
 * Sets the injected members of WelcomeFragment; AppComponentImpl calls these when it injects one.
 */
public final class WelcomeFragmentInjector {
  private WelcomeFragmentInjector() {
  }

  public static void injectViewModelFactory(WelcomeFragment instance, WelcomeViewModelFactory welcomeViewModelFactory) {
    instance.setViewModelFactory(welcomeViewModelFactory);
  }
}
