/*
 * Runs the repository calls behind the auth screens on the io scheduler, switches the results to
 * the ui scheduler, and publishes them through LiveData that AuthFragment observes.
 * loadUserProfile yields profileIncomplete. checkContactPreferences yields signedIn and caches the
 * preference list. setContactPreference yields selectedClient once a save succeeds. Errors are
 * logged, and only loadUserProfile turns an error into a result. Every subscription is added to
 * disposables.
 */
package app.auth2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.profile2.UserProfileRepository
import com.belralin.icutils.utils.DisposableViewModel
import com.belralin.icutils.utils.ui.UIEvent
import com.cysanix.fs.profile.domain.ClientContactPreferences
import com.cysanix.fs.profile.domain.UserProfile
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class AuthViewModel(
    private val profileRepository: UserProfileRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : DisposableViewModel() {

    val signedIn = MutableLiveData<Boolean>()
    private val userProfile = MutableLiveData<UserProfile>()
    val profileIncomplete = MutableLiveData<UIEvent<Boolean>>()

    /**
     * Replaced on each successful preference check, and empty until the first one completes.
     */
    private var clientPreferences = listOf<ClientContactPreferences>()

    fun getPreferencesForClient(client: String): ClientContactPreferences? {
        // Returns the first preference whose client matches, or null when none matches or no check
        // has finished yet.
        return clientPreferences.filter { it.client == client }.firstOrNull()
    }

    val selectedClient = MutableLiveData<String>()

    // Signed in only when every returned preference belongs to one of the two clients and has been set.
    fun checkContactPreferences(belraLinClientId: String, elraTecClientId: String) {
        profileRepository.getContactPreferences2(belraLinClientId, elraTecClientId)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribeBy(onError = { Timber.e(it) }) { prefsClientsList ->
                clientPreferences = prefsClientsList
                // all() on an empty list is true, so getting no preferences back counts as signed
                // in. Two entries with one of them unset gives false. The list is stored first so
                // that getPreferencesForClient is current when observers react.
                signedIn.value = prefsClientsList.all {
                    (it.client == elraTecClientId || it.client == belraLinClientId) && it.preferences.set
                }
            }.addTo(disposables)
    }


    fun loadUserProfile() {
        profileRepository.getUserProfile2()
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribeBy(onError = {
                Timber.e(it)
                // A profile that cannot be loaded is treated as incomplete.
                profileIncomplete.value = UIEvent(true)
            }) { profile ->
                userProfile.value = profile
                // A first or last name that is null, empty or only spaces marks the profile
                // incomplete. For example, a set first name with a blank last name gives true.
                profileIncomplete.value = UIEvent(
                    profile.firstName.isNullOrBlank() || profile.lastName.isNullOrBlank()
                )
            }.addTo(disposables)
    }

    fun setContactPreference(client: String?, isOptedIn: Boolean) {
        // A null client saves nothing and never reaches selectedClient.
        if (client == null) return

        profileRepository.saveContactPreferences(isOptedIn, client, null)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribeBy(onError = Timber::e) {
                // Set only after the save completes. A failed save is only logged, so the
                // fragment's flow does not move on.
                selectedClient.value = client
            }.addTo(disposables)
    }

    class AuthViewModelFactory(
        private val profileRepository: UserProfileRepository,
        private val ioScheduler: Scheduler,
        private val uiScheduler: Scheduler
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * Builds an AuthViewModel whatever modelClass is asked for. The cast holds only when
         * AuthViewModel is the class requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AuthViewModel(
                profileRepository,
                ioScheduler,
                uiScheduler
            ) as T
        }

    }
}
