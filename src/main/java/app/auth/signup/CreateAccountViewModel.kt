/*
 * Drives the sign-up form. It checks email and password as the user types, holds the chosen date
 * of birth and gender, and registers the account on the io scheduler, handing results back on the
 * ui scheduler. Once registration succeeds, addressEnabled decides whether a profile update runs
 * first. Either way, the screen learns where to go next through navigationEvents, while
 * registration failures go to errors. All Rx subscriptions share one CompositeDisposable, which is
 * disposed when the ViewModel is cleared.
 */
package app.auth.signup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.AppConfig
import app.analytics.ScreenTimer
import app.auth.support.isValidEmail
import app.auth.support.isValidPassword
import app.profile2.UserProfileRepository
import auth4.AuthRepository
import com.belralin.icutils.utils.toFormattedString
import com.belralin.icutils.utils.ui.UIEvent
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import logging.Logger

class CreateAccountViewModel(
    private val authRepository: AuthRepository,
    private val profileRepository: UserProfileRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val screenTracker: ScreenTimer,
    private val addressEnabled: Boolean
) : ViewModel() {

    private val disposables = CompositeDisposable()

    val addressVisible = MutableLiveData<Boolean>()
    val navigationEvents = MutableLiveData<UIEvent<CreateProfileStep>>()
    val errors = MutableLiveData<Throwable>()
    val dateOfBirth = MutableLiveData<DateParts>()
    val gender = MutableLiveData<String>()

    val emailError = MutableLiveData<Boolean>()
    val passwordError = MutableLiveData<Boolean>()
    val formValid = MutableLiveData<Boolean>()
    val stepLabel = MutableLiveData<String>()
    /**
     * Null until setDateOfBirth runs; in that case createProfile sends a null dob.
     */
    var calendar: Calendar? = null
        private set

    init {
        // The step count includes the address step only when addressEnabled is true.
        stepLabel.value = if (addressEnabled) "1 OF 3" else "1 OF 2"
        addressVisible.value = addressEnabled
    }

    private fun emitNavigation() {
        navigationEvents.value = if(addressEnabled) {
            UIEvent(CreateProfileStep.CREATE_PROFILE_ADDRESS)
        } else {
            UIEvent(CreateProfileStep.CREATE_PROFILE)
        }
    }

    /**
     * Sends the date of birth, gender and profileName to the profile repository. A failure is only
     * logged and still navigates, so a profile error never stops sign-up.
     */
    private fun createProfile(profileName: String?) {
        disposables.add(profileRepository
            .updateUserProfile2(
                dob = calendar?.time?.toFormattedString("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                gender = gender.value,
                country = profileName
            )
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe(
                {
                    emitNavigation()
                },
                {
                    Logger.e(it)
                    emitNavigation()
                }
            ))
    }

    /**
     * Calendar months are zero-based, so setDateOfBirth(1990, 0, 5) stores January 5, 1990. Fields
     * not set, such as the time of day, keep their current values.
     */
    fun setDateOfBirth(year: Int, month: Int, day: Int) {
        val cal = Calendar.getInstance().apply {
            set(year, month, day)
        }
        calendar = cal

        dateOfBirth.value = DateParts(
            year = year.toString(),
            month = cal.time.toFormattedString("MMMM"),
            day = day.toString()
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun validateEmail(email: String) {
        emailError.value = !email.isValidEmail()
    }

    fun setGender(gender: String) {
        this.gender.value = gender
    }

    fun validatePassword(password: String) {
        passwordError.value = !password.isValidPassword()
    }

    /**
     * Registers the account. On success it either updates the profile (address flow) or navigates
     * at once; on failure it posts the error without navigating.
     */
    fun login(email: String, password: String, profileName: String?) {
        disposables.add(authRepository.register(email, password)
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe(
                {
                    if(addressEnabled) {
                        createProfile(profileName)
                    } else {
                        emitNavigation()
                    }
                },
                { errors.value = it }
            ))
    }

    fun trackScreenView() {
        screenTracker.start("Create ElraTec Account")
    }

    fun trackDismiss() {
        screenTracker.stop()
    }

    fun updateFormValidity(email: String, password: String, profileName: String?) {
        // Only in debug mode does the form also need a non-blank profileName.
        if(AppConfig.debugMode) {
            formValid.value = email.isValidEmail() && password.isValidPassword() && (!profileName.isNullOrBlank())
        } else {
            formValid.value = email.isValidEmail() && password.isValidPassword()
        }
    }

    companion object {

    }
}
