/*
 * Sends the address from the sign-up form to the profile repository and reports the outcome as
 * Unit LiveData events. The request runs on ioScheduler and its result is handled on uiScheduler.
 * Its subscription is kept in disposables so that onCleared can end it.
 */
package app.signup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.profile2.UserProfileRepository
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

class SignUpAddressViewModel(private val profileRepository: UserProfileRepository,
                             private val ioScheduler: Scheduler,
                             private val uiScheduler: Scheduler) : ViewModel() {

    val successEvent = MutableLiveData<Unit>()
    val failureEvent = MutableLiveData<Unit>()

    private val disposables = CompositeDisposable()

    fun submitAddress(
        line1: String,
        line2: String,
        town: String,
        county: String,
        postcode: String,
        country: String?
    ) {
        disposables.add(
            profileRepository.updateUserProfile2(
                address1 = line1.nullIfEmpty(),
                address2 = line2.nullIfEmpty(),
                city = town.nullIfEmpty(),
                county = county.nullIfEmpty(),
                country = country?.nullIfEmpty(),
                postcode = postcode.nullIfEmpty()
            )
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe({
                successEvent.postValue(Unit)
            }, {
                failureEvent.postValue(Unit)
            })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing ends a pending request, so neither event is posted after the view model is
        // gone.
        disposables.dispose()
    }
}
