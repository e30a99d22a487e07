package ui.settings;

import tracking2.TrackingHelper;

/**
 * Sets the injected members of SettingsFragment; AppComponentImpl calls these when it injects one.
 */
public final class SettingsFragmentInjector {
  private SettingsFragmentInjector() {
  }

  public static void injectTrackingHelper(SettingsFragment instance, TrackingHelper trackingHelper) {
    instance.setTracker(trackingHelper);
  }

  public static void injectViewModelFactory(SettingsFragment instance, SettingsViewModelFactory settingsViewModelFactory) {
    instance.setViewModelFactory(settingsViewModelFactory);
  }
}
