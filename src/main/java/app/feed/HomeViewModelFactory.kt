/*
 * Supplies HomeViewModel to the lifecycle ViewModelProvider. It holds the twelve dependencies the
 * view model needs and passes them to its constructor in the same order, so any change to the view
 * model's constructor must be matched here. Each create call builds a new instance.
 */
package app.feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bridge.api.BridgeContentApi
import app.media.state.NavigationEventBus
import com.cysanix.opta.football.fixtures.data.FootballFixturesRepo
import com.cysanix.video.stream.core.data.main.LiveStreamRepository
import filters.FeedMapper
import io.reactivex.Scheduler
import news.feed.FeedBuilder
import news.feed.FixtureCache
import tracking2.TrackingHelper

class HomeViewModelFactory(private val bridgeDataSource: BridgeContentApi,
                           private val homeLocalStorage: FixtureCache,
                           private val fixturesRepository: FootballFixturesRepo,
                           private val homeMapper: FeedBuilder,
                           private val newsMapper: FeedMapper,
                           private val navigator: NavigationEventBus,
                           private val tracker: TrackingHelper,
                           private val cmsClientId: String,
                           private val teamId: String,
                           private val ioScheduler: Scheduler,
                           private val uiScheduler: Scheduler,
                           private val liveStreamRepository: LiveStreamRepository) : ViewModelProvider.Factory {

    /**
     * The requested class is ignored and the cast is unchecked, so callers must ask this factory
     * for HomeViewModel or one of its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HomeViewModel(bridgeDataSource, homeLocalStorage, fixturesRepository, homeMapper, newsMapper,
                navigator, tracker, cmsClientId, teamId, ioScheduler, uiScheduler, liveStreamRepository) as T
    }
}
