/*
 * Builds MotmPollViewModel from the repositories, sharer and two schedulers passed in at
 * construction.
 */
package app.zenralor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cysanix.fs.motm.data.motm.MotmRepository
import data.banner.BannerRepository
import io.reactivex.Scheduler
import share.MotmShareHelper

class MotmViewModelFactory(
    private val bannerRepository: BannerRepository,
    private val motmRepository: MotmRepository,
    private val motmSharer: MotmShareHelper,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never read. Every call returns a new MotmPollViewModel, cast to whatever T
        // the caller asked for.
        @Suppress("UNCHECKED_CAST")
        return MotmPollViewModel(bannerRepository, motmRepository, motmSharer, ioScheduler, uiScheduler) as T
    }
}
