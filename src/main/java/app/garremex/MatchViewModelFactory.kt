/*
 * Builds MatchViewModel for a ViewModelProvider by passing its nine stored dependencies straight
 * to the constructor, which ties one screen's scope to these collaborators.
 */
package app.garremex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bridge.api.BridgeContentApi
import app.football.match.MatchDataSource
import app.media.state.NavigationEventBus
import com.cysanix.fs.motm.data.motm.MotmRepository
import filters.FeedMapper
import io.reactivex.Scheduler

/**
 * A factory to create the [MatchViewModel]
 */
class MatchViewModelFactory(
    private val navigator: NavigationEventBus,
    private val matchRepository: MatchDataSource,
    private val motmRepository: MotmRepository,
    private val bridgeDataSource: BridgeContentApi,
    private val newsMapper: FeedMapper,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val cmsClientId: String,
    private val matchSourceSystem: String
) : ViewModelProvider.Factory {
    /**
     * modelClass is not checked, so the caller must ask for MatchViewModel; any other class gets a
     * MatchViewModel cast to T, and that fails where it is used.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MatchViewModel(
        navigator,
        matchRepository,
        motmRepository,
        bridgeDataSource,
        newsMapper,
        ioScheduler,
        uiScheduler,
        cmsClientId,
        matchSourceSystem
    ) as T
}
