/*
 * Tests HomeViewModel against live back-end routes. setUp prepares the bridge, network, config,
 * auth and stream video (pointed at the server's "stream/" path), records every navigation event
 * in `posted`, and builds the view model with an empty fixture cache and a fixtures repo on the
 * "match/" path. The view model runs on the io and main-thread schedulers, so tests poll with
 * waitUntil until the view state has the expected shape. The tests then check the feed layout,
 * paging, the category filter, navigation events and live coverage.
 */
package app.feed

import app.AppConfig
import app.auth.AuthManager
import com.cysanix.auth.providers.ICAuthProvider
import app.media.state.FeedEvent
import app.media.state.NavigationEvent
import app.media.state.NavigationEventBus
import app.media.state.ShowArticle
import app.media.state.ShowOptions
import backend.BackendStandIn
import bridge.BridgeTestSetup
import com.cysanix.opta.OptaTestSetup.waitUntil
import bridge.IcBridge
import com.cysanix.football.watford.util.LoadState
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.football.fixtures.data.FootballFixturesRepo
import com.cysanix.opta.football.core.MatchService
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.video.stream.core.ICStreamVideo
import com.cysanix.video.stream.core.data.main.LiveStreamRepository
import filters.FeedMapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import news.feed.FeedBuilder
import news.feed.FeedItem
import news.feed.FixtureCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tracking2.TrackingHelper

@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

    private val app = RuntimeEnvironment.getApplication()
    private val navigator = NavigationEventBus()
    /**
     * Filled by the subscription made in setUp, in the order the events are posted.
     */
    private val posted = mutableListOf<NavigationEvent>()
    private lateinit var viewModel: HomeViewModel

    @Before
    fun setUp() {
        BridgeTestSetup.start()
        ICNetwork.init(app)
        AppConfig.init(app, false)
        AuthManager.initialize(app, mapOf(ICAuthProvider.ELRATEC to emptyList()), "id", "secret", false)
        ICStreamVideo.init(app, "57", false, "1", BackendStandIn.baseUrl() + "stream/", 10, false, false, false)
        navigator.events.subscribe { posted.add(it) }
        val fixtures = FootballFixturesRepo(ICNetwork.getService(BackendStandIn.baseUrl() + "match/", MatchService::class.java))
        viewModel = HomeViewModel(IcBridge.bridge, FixtureCache().apply { setFixtures(emptyList()) }, fixtures, FeedBuilder(),
            FeedMapper(app.resources), navigator, TrackingHelper(TrackingBroadcaster()), "watford", "57",
            Schedulers.io(), AndroidSchedulers.mainThread(), LiveStreamRepository())
        // An active observer keeps the filter state updating, so its value is present when a test
        // reads it.
        viewModel.getFilterState.observeForever { }
    }

    /**
     * Returns the state only once it has loaded successfully, otherwise null, for use as a
     * waitUntil condition.
     */
    private fun loaded() = viewModel.getViewState.value!!.takeIf { it.viewStatus == LoadState.SUCCESS }
    private fun news() = viewModel.getViewState.value!!.items.filterIsInstance<FeedItem.NewsItem>().map { it.uiModel }

    @Test
    fun feedShowsFixturesFeaturedNewsAndTaggedPromos() {
        viewModel.loadHomeData()
        waitUntil { loaded() != null }

        val items = loaded()!!.items
        assertTrue(items[0] is FeedItem.CarouselItem)
        assertEquals("a04", (items[1] as FeedItem.FeaturedNewsItem).uiModel.id)
        // Promo items sit at list indices 4 and 8.
        assertEquals(listOf(4, 8), items.indices.filter { items[it] is FeedItem.PCBItem })
        assertEquals(24, news().size)
        // "All" leads the filter categories, followed by the categories from the data.
        assertEquals(listOf("All", "News", "First Team", "Academy", "Club", "Community"), loaded()!!.filterCategories.map { it.name })
    }

    @Test
    fun scrollingOnLoadsTheNextPage() {
        viewModel.loadHomeData()
        waitUntil { loaded() != null }
        // Requests page 1; the news list grows from 24 to 31 once it arrives.
        viewModel.loadMoreNews(1)
        waitUntil { news().size == 31 }

        assertEquals("a32", news().last().id)
    }

    @Test
    fun choosingACategoryReloadsItsNewsOnly() {
        viewModel.loadHomeData()
        waitUntil { loaded() != null }
        // Tapping the toolbar icon posts a ShowOptions sheet, and choosing an option from it
        // applies the filter.
        viewModel.getFilterState.value!!.onToolbarIconClicked!!.invoke()
        val sheet = posted.filterIsInstance<ShowOptions>().single()
        sheet.onOptionClicked("Academy")
        waitUntil { news().isNotEmpty() && news().all { it.category == "Academy" } }

        assertEquals(10, news().size)
        // Filtering replaces only the news items; the featured item stays a04.
        assertEquals("a04", (viewModel.getViewState.value!!.items[1] as FeedItem.FeaturedNewsItem).uiModel.id)
    }

    @Test
    fun tappingAnArticleOrAMatchNavigates() {
        viewModel.onArticleClicked("a02")
        viewModel.onMatchClicked("g2367761")

        // Read without waiting, so both events must be posted by the time the calls return, in
        // call order.
        assertEquals("a02", (posted[0] as ShowArticle).articleId)
        assertEquals("g2367761", (posted[1] as FeedEvent).feedId)
    }

    @Test
    fun liveCoverageFollowsTheCountry() {
        // Coverage is requested for the country code "GB"; the test waits until a value arrives.
        viewModel.startLiveCoverage("GB")
        waitUntil { viewModel.getLiveCoverage.value != null }

        assertEquals("0_live_video", viewModel.getLiveCoverage.value!!.video)
        assertEquals("0_live_audio", viewModel.getLiveCoverage.value!!.audio)
    }
}
