/*
 * Holds the form state for the profile screen and sends the profile. The validators write boolean
 * LiveData for each field's error and for the whole form's validity. updateProfile sends the names
 * and any chosen avatar through UserProfileRepository on the IO scheduler and reports back on the
 * UI scheduler. The outcome arrives as one of three Unit events: success, screen name taken, or
 * any other failure.
 */
package app.signup

import androidx.lifecycle.MutableLiveData

import app.analytics.ScreenTimer
import app.profile2.UserProfileRepository
import com.belralin.icutils.utils.DisposableViewModel
import retrofit2.HttpException
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo
import java.io.File

class ElraTecProfileViewModel(
    private val profileRepository: UserProfileRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val tracker: ScreenTimer,
    private val isFullProfile: Boolean
) : DisposableViewModel() {
    val formValid = MutableLiveData<Boolean>()
    val firstNameError = MutableLiveData<Boolean>()
    val lastNameError = MutableLiveData<Boolean>()
    val updateSuccess = MutableLiveData<Unit>()
    val updateError = MutableLiveData<Unit>()
    val nameTaken = MutableLiveData<Unit>()
    val pageIndicator = MutableLiveData<String>()

    private var avatarFile: File? = null

    init {
        // Set once, when the view model is built, since isFullProfile never changes.
        pageIndicator.value = if (isFullProfile) "3 OF 3" else "2 OF 2"
    }

    companion object

    // The server reports a taken screen name in the error body
    private fun isAlreadyInUse(throwable: Throwable?): Boolean {
        // Returns false for a throwable that is not an HttpException, for a missing response or
        // body, and for a body without the phrase.
        return (throwable as? HttpException)?.response()?.errorBody()?.string()
            ?.contains("already in use") == true
    }

    fun validateFirstName(firstName: String) {
        // Only an empty string counts as an error, so a single space passes.
        firstNameError.value = firstName.isEmpty()
    }

    fun validateLastName(lastName: String) {
        lastNameError.value = lastName.isEmpty()
    }

    /**
     * A null avatarFile means no picture is sent. The subscription is added to the inherited
     * disposables.
     */
    fun updateProfile(screenName: String, firstName: String, lastName: String) {
        (
            profileRepository.updateUserProfile2(
                firstName = firstName.nullIfEmpty(),
                lastName = lastName.nullIfEmpty(),
                screenName = screenName.nullIfEmpty(),
                profilePicture = avatarFile
            )
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(
                    {
                        updateSuccess.value = Unit
                    },
                    {
                        // A taken name gets its own event so the fragment can show its own
                        // message. Every other error, HTTP or not, becomes updateError.
                        if (isAlreadyInUse(it)) {
                            nameTaken.value = Unit
                        } else {
                            updateError.value = Unit
                        }
                    }
                )
        ).addTo(disposables)
    }


    fun setAvatar(file: File?) {
        avatarFile = file
    }

    fun startTracking() {
        return tracker.start("Complete ElraTec Account")
    }

    fun stopTracking() {
        return tracker.stop()
    }

    fun validateNames(firstName: String, lastName: String) {
        // Both names must be non-empty. For example, ("Ann", "") gives false and ("Ann", "Lee")
        // gives true.
        formValid.value = (firstName.isNullOrEmpty()
            .not()) && (lastName.isNullOrEmpty().not())
    }
}
