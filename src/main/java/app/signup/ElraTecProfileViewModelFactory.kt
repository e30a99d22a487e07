/*
 * Passes the repository, the schedulers, the timer and the full-profile flag to
 * ElraTecProfileViewModel. ViewModelProvider calls create only when its owner has no instance yet.
 */
package app.signup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.analytics.ScreenTimer
import app.profile2.UserProfileRepository
import io.reactivex.Scheduler

class ElraTecProfileViewModelFactory(
    private val profileRepository: UserProfileRepository,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val tracker: ScreenTimer,
    private val isFullProfile: Boolean
) : ViewModelProvider.Factory {
    /**
     * Whatever modelClass is requested, this always builds a ElraTecProfileViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ElraTecProfileViewModel(
        profileRepository,
        ioScheduler,
        uiScheduler,
        tracker,
        isFullProfile
    ) as T
}
