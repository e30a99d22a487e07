package application;

import app.media.state.PreferencesStore;
import com.cysanix.football.watford.App;
import tracking2.TrackingHelper;

/**
 * Sets the injected members of App; AppComponentImpl calls these when it injects one.
 */
public final class AppInjector {
  private AppInjector() {
  }

  public static void injectTrackingHelper(App instance, TrackingHelper trackingHelper) {
    instance.setTrackingHelper(trackingHelper);
  }

  public static void injectPreferencesStore(App instance, PreferencesStore preferencesStore) {
    instance.setPreferencesStore(preferencesStore);
  }
}
