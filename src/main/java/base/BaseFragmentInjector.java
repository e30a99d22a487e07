package base;

import app.media.state.NavControlsStore;
import app.pager.NavControlsFragment;

/**
 * Sets the injected members of NavControlsFragment; AppComponentImpl calls these when it injects one.
 */
public final class BaseFragmentInjector {
  private BaseFragmentInjector() {
  }

  public static void injectNavControlsStore(NavControlsFragment instance, NavControlsStore navControlsStore) {
    instance.setNavControlsNotifier(navControlsStore);
  }
}
