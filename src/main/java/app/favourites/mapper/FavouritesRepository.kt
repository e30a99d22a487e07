/*
 * Loads the favourite international teams and players a user can choose from, and saves the chosen
 * option IDs through the onboarding service. Each public call first gets a token from the auth
 * repository. It then passes that token, with clientId, to one service request, so the request
 * starts only after the token Single emits. List responses are unwrapped by the two mapper
 * objects, which keep only the options and drop the rest of the network response.
 */
package app.favourites.mapper

import auth4.AuthRepository
import com.cysanix.football.watford.data.model.ApiClientPreferencesRequestBody
import com.cysanix.football.watford.data.model.ApiFavouriteInternationalTeamOption
import com.cysanix.football.watford.data.model.ApiFavouriteInternationalTeamResponse
import com.cysanix.football.watford.data.model.ApiFavouritePlayerOption
import com.cysanix.football.watford.data.model.ApiFavouritePlayerResponse
import com.cysanix.football.watford.data.onboarding.OnboardingService
import com.cysanix.network2.core.models.NetworkResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

class FavouritesRepository(
    private val authRepository: AuthRepository,
    private val onboardingService: OnboardingService,
    private val clientId: String
) {

    /**
     * Every request here gets its token from this method, so all three calls share the same auth
     * behaviour.
     */
    private fun authenticatedToken(): Single<String> {
        return authRepository.getAuthTokenOrAnonToken()
    }

    fun getFavouriteInternationalTeamOptions(): Single<List<ApiFavouriteInternationalTeamOption>> {
        // flatMap runs the request only after the token arrives. If getting the token fails, the
        // error goes to the subscriber and no request is made.
        return authenticatedToken()
            .flatMap { accessToken ->
                onboardingService.getFavouriteInternationalTeamPreferences(
                    authToken = accessToken,
                    clientId = clientId
                )
            }
            .map(InternationalTeamOptionsMapper)
    }

    fun getFavouritePlayerOptions(): Single<List<ApiFavouritePlayerOption>> {
        return authenticatedToken()
            .flatMap { accessToken ->
                onboardingService.getFavouritePlayerPreferences(
                    authToken = accessToken,
                    clientId = clientId
                )
            }
            .map(PlayerOptionsMapper)
    }

    fun saveFavouriteIds(selectedIds: List<Int>): Completable {
        return authenticatedToken()
            .flatMapCompletable {
                // The selected IDs are sent as given, so an empty list posts an empty selection.
                // The result completes when the service's Completable completes.
                onboardingService.postClientPreferences(
                    authToken = it,
                    clientId = clientId,
                    body = ApiClientPreferencesRequestBody(selectedOptionIds = selectedIds)
                )
            }
    }

    /**
     * Singleton Function objects let the chains call map without a lambda. Each one returns
     * data.options from the response.
     */
    object InternationalTeamOptionsMapper :
        Function<NetworkResponse<ApiFavouriteInternationalTeamResponse>, List<ApiFavouriteInternationalTeamOption>> {
        override fun apply(it: NetworkResponse<ApiFavouriteInternationalTeamResponse>): List<ApiFavouriteInternationalTeamOption> {
            return it.data.options
        }
    }

    object PlayerOptionsMapper : Function<NetworkResponse<ApiFavouritePlayerResponse>, List<ApiFavouritePlayerOption>> {
        override fun apply(it: NetworkResponse<ApiFavouritePlayerResponse>): List<ApiFavouritePlayerOption> {
            return it.data.options
        }
    }
}
