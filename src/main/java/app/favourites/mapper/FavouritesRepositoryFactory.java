/*
 * Holds three providers and reads each one only inside get, so nothing is resolved until a
 * repository is built.
 */
package app.favourites.mapper;

import auth4.AuthRepository;
import com.cysanix.football.watford.data.onboarding.OnboardingService;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides a new FavouritesRepository on every call; AppComponentImpl wraps it in DoubleCheck to share one.
 */
public final class FavouritesRepositoryFactory implements Factory<FavouritesRepository> {
  private final Provider<AuthRepository> authRepository;

  private final Provider<OnboardingService> onboardingService;

  private final Provider<String> clientId;

  public FavouritesRepositoryFactory(Provider<AuthRepository> authRepository, Provider<OnboardingService> onboardingService, Provider<String> clientId) {
    this.authRepository = authRepository;
    this.onboardingService = onboardingService;
    this.clientId = clientId;
  }

  @Override
  public FavouritesRepository get() {
    // Arguments go in constructor order: auth repository, onboarding service, then client id.
    // Every provider is queried again on every call.
    return new FavouritesRepository(authRepository.get(), onboardingService.get(), clientId.get());
  }

  /**
   * The static creator the component uses. It only wraps the providers and reads none of them.
   */
  public static FavouritesRepositoryFactory create(Provider<AuthRepository> authRepository, Provider<OnboardingService> onboardingService, Provider<String> clientId) {
    return new FavouritesRepositoryFactory(authRepository, onboardingService, clientId);
  }
}
