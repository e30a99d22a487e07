/*
 * Wraps profile service calls in RxJava streams that first obtain an auth token, run the request
 * on the io scheduler and deliver results on the ui scheduler, mapping server payloads into domain
 * objects. Favourite team options use a token chosen by useRefreshedToken; every other call uses
 * the bearer token. When built with observeSignIn, it watches login changes to push a locally
 * stored favourite team to the server, fetch one from the server, or clear local storage on
 * sign-out. A successful profile update is published to a subject and then followed by an access
 * token refresh.
 */
package app.profile2

import android.annotation.SuppressLint
import app.util.toBase64
import auth4.AuthRepository
import auth4.handleElraTecServerResponse
import auth4.unwrapResponse
import com.cysanix.fs.profile.data.model.ClientPreferencesRequestBody
import com.cysanix.fs.profile.data.model.ContactPreferencesRequestBody
import com.cysanix.fs.profile.data.model.UserRequest
import com.cysanix.fs.profile.data.network.ProfileService
import com.cysanix.fs.profile.domain.ClientContactPreferences
import com.cysanix.fs.profile.domain.FavouriteTeamOption
import com.cysanix.fs.profile.domain.UserProfile
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.io.File
import logging.Logger
import storage.ProfileStorage

class UserProfileRepository(
  private val profileService: ProfileService,
  private val authRepository: AuthRepository,
  private val profileStorage: ProfileStorage,
  private val defaultClientId: String,
  private val useRefreshedToken: Boolean,
  observeSignIn: Boolean,
  private val ioScheduler: Scheduler,
  private val uiScheduler: Scheduler
) {

  /**
   * A PublishSubject does not replay, so subscribers receive only profiles emitted by
   * updateUserProfile2 after they subscribe.
   */
  private val userProfileSubject = PublishSubject.create<UserProfile>()

  init {
    // The subscription starts at construction time, so the dependencies it uses must be ready
    // before this object is built.
    if (observeSignIn) {
      observeSignInState()
    }
  }

  /**
   * When useRefreshedToken is true, this may return an anonymous token, so favourite team options
   * can load without a signed-in user.
   */
  private fun authenticatedCall(): Single<String> = if (useRefreshedToken) {
    authRepository.getAuthTokenOrAnonToken()
  } else {
    authRepository.getBearerToken()
  }

  @SuppressLint("CheckResult")
  private fun observeSignInState() {
    // skip(1) ignores the first value the stream emits, so only later values reach the three
    // branches below.
    authRepository.observeLoggedIn()
      .skip(1)
      .subscribeOn(ioScheduler)
      .subscribe({ isLoggedIn ->
        if (isLoggedIn && profileStorage.hasFavouriteTeam()) {
          // take(1) reads the stored team once and posts its id as the only selection for
          // defaultClientId.
          profileStorage.observeFavouriteTeam().take(1).subscribe({ favouriteTeamOption ->
            saveFavouriteTeam(defaultClientId, listOf(favouriteTeamOption.id))
              .subscribeOn(ioScheduler).subscribe(
                { Logger.debug("Favourite team synced") },
                { Logger.e("Failed to sync favourite team") })
          }, { Logger.e("Failed to sync favourite team") })
        } else if (isLoggedIn && !profileStorage.hasFavouriteTeam()) {
          // No team is stored locally, so this fetches the options from the server, and the
          // doOnSuccess in getFavouriteTeamOptions writes any selected option back to storage.
          getFavouriteTeamOptions(defaultClientId)
            .subscribe(
              { Logger.debug("Favourite team fetched from backend") },
              { Logger.e("Failed to fetch favourite team") }
            )
        } else if (!isLoggedIn) {
          Logger.debug("Signed out of elratec, clearing local storage")
          // On sign-out, the locally stored profile data is cleared, including the favourite team.
          profileStorage.clear()
        }
      }, { Logger.e("Failed to sync favourite team") })
  }

  /**
   * The ids are sent as one comma-separated parameter, so ("a", "b") becomes "a,b".
   */
  fun getContactPreferences2(vararg clientIds: String): Single<List<ClientContactPreferences>> {
    return authRepository.getBearerToken().flatMap { token ->
      (
        profileService.getContactPreferences(token, clientIds.joinToString(","))
      ).handleElraTecServerResponse().subscribeOn(ioScheduler)
        .observeOn(uiScheduler)
        .map { response ->
          response.data.map {
            ClientContactPreferences.from(it)
          }
        }
    }
  }

  /**
   * Entries for which FavouriteTeamOption.from returns null are dropped first, then hidden options
   * are removed, so a hidden selected team is never saved.
   */
  fun getFavouriteTeamOptions(clientId: String): Single<List<FavouriteTeamOption>> {
    return authenticatedCall().flatMap { token ->
      (
        profileService.getFavouriteTeamOptions(token, clientId)
      ).handleElraTecServerResponse().subscribeOn(ioScheduler)
        .observeOn(uiScheduler)
        .map { response ->
          response.data.options.mapNotNull { FavouriteTeamOption.from(it) }
            .filter { !it.hidden }
        }
        .doOnSuccess { options ->
          options.firstOrNull { it.selected }?.let {
            // Only the first selected option is stored, and storage is left untouched when none is
            // selected.
            profileStorage.saveFavouriteTeam(it)
          }
        }
    }
  }

  fun getUserProfile2(): Single<UserProfile> {
    return authRepository.getBearerToken().flatMap { token ->
      (
        profileService.getUserProfile(token)
      ).handleElraTecServerResponse().subscribeOn(ioScheduler)
        .observeOn(uiScheduler)
        .map { response ->
          UserProfile.from(response.data!!)
        }
    }
  }

  /**
   * The response body is discarded, so the Completable completes once the post succeeds and fails
   * on any token or server error.
   */
  fun saveFavouriteTeam(clientId: String, selectedIds: List<Int>): Completable {
    return authRepository.getBearerToken().flatMapCompletable { token ->
      (
        profileService.postClientPreferences(
          token,
          clientId,
          ClientPreferencesRequestBody(selectedIds)
        ).handleElraTecServerResponse()
      ).subscribeOn(ioScheduler).observeOn(uiScheduler).ignoreElement()
    }
  }

  /**
   * Only optIn comes from the caller, and the other two flags are always sent as false.
   */
  fun saveContactPreferences(optIn: Boolean, clientId: String, source: String?): Completable {
    return authRepository.getBearerToken().flatMapCompletable { token ->
      (
        profileService.postContactPreferences(
          token,
          clientId,
          ContactPreferencesRequestBody(optIn, false, false),
          source
        ).handleElraTecServerResponse()
      ).subscribeOn(ioScheduler).observeOn(uiScheduler).ignoreElement()
    }
  }

  fun updateUserProfile2(
    firstName: String? = null,
    lastName: String? = null,
    address1: String? = null,
    dob: String? = null,
    email: String? = null,
    address2: String? = null,
    county: String? = null,
    screenName: String? = null,
    gender: String? = null,
    postcode: String? = null,
    city: String? = null,
    country: String? = null,
    phone: String? = null,
    profilePicture: File? = null
  ): Completable {
    // Fields left null keep their defaults, and language is always filled in from authRepository.
    val user = UserRequest(
      firstName,
      lastName,
      address1,
      dob,
      email,
      address2,
      county,
      screenName,
      gender,
      postcode,
      city,
      country,
      phone,
      language = authRepository.getLanguage()
    )

    // Include profile pic in request if one is being set
    if (profilePicture != null) {
      // The file is read and Base64-encoded on the calling thread, before the token is requested.
      user.profilePicture = profilePicture.toBase64()
    }

    return authRepository.getBearerToken().flatMapCompletable { token ->
      (
        profileService.updateUserProfile(token, user)
      ).unwrapResponse()
        .doOnSuccess { response ->
          response.data?.let {
            // The subject is notified only when the server returns profile data.
            userProfileSubject.onNext(UserProfile.from(it))
          }
        }
        .flatMap {
          // The Completable completes only after the token refresh succeeds, so a failed refresh
          // fails the whole update even though the profile was already saved.
          authRepository.refreshAccessToken()
        }
        .subscribeOn(ioScheduler).observeOn(uiScheduler).ignoreElement()
    }
  }
}
