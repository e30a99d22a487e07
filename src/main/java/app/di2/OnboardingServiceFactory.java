/*
 * Supplies an OnboardingService either from get() on an instance that create() wraps around the
 * module, or through the static method. Because get() delegates to that method, each call reaches
 * the module's provide method again, and a null result throws a NullPointerException instead of
 * reaching callers.
 */
package app.di2;

import com.cysanix.football.watford.data.onboarding.OnboardingService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OnboardingServiceFactory implements dagger.internal.Factory {
  private final AppModule module;

  public OnboardingServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OnboardingService get() {
    return provideOnboardingService(module);
  }

  public static OnboardingServiceFactory create(AppModule module) {
    return new OnboardingServiceFactory(module);
  }

  // Calls the module's provideOnboardingService, not a getter, and passes the result to Preconditions.checkNotNull
  // with a null-result message.
  public static OnboardingService provideOnboardingService(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideOnboardingService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
