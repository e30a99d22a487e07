/*
 * Drives the home feed screen by gathering fixtures, filter categories, paged news and tagged
 * articles into one HomeViewState. It exposes that state, a toolbar control derived from it and
 * polled live coverage as LiveData. Fetches run on ioScheduler and results arrive on uiScheduler,
 * where every loader reads viewState and replaces it with a copy. Choosing a filter updates
 * selectedFilterId and reruns loadHomeData, and loadMoreNews appends further pages. All
 * subscriptions are added to the inherited disposables.
 */
package app.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.AppConfig as ElraTecAuth
import app.bridge.api.BridgeContentApi
import app.media.state.FeedEvent
import app.media.state.NavControlsState
import app.media.state.NavigationEventBus
import app.media.state.ShowArticle
import app.media.state.ShowOptions
import com.belralin.icutils.utils.DisposableViewModel
import com.belralin.icutils.utils.mutableLiveDataOf
import com.cysanix.bridge.core.domain.models.Article
import com.cysanix.football.watford.R
import com.cysanix.football.watford.util.LoadState as ViewStatus
import com.cysanix.opta.football.core.models.Match
import com.cysanix.opta.football.fixtures.data.FootballFixturesRepo
import com.cysanix.video.stream.core.data.main.LiveStreamRepository
import com.cysanix.video.stream.core.models.StreamLiveCoverageData
import filters.FeedMapper
import filters.FilterCategory
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import logging.Logger
import news.feed.CmsArticleItem
import news.feed.FeedBuilder
import news.feed.FeedItem.NewsItem
import news.feed.FixtureCache
import tracking2.TrackingHelper

class HomeViewModel(private val bridgeDataSource: BridgeContentApi,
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
                    private val liveStreamRepository: LiveStreamRepository) : DisposableViewModel() {
    /**
     * Category id of the active news filter, where null means unfiltered. Both loadHomeData and
     * loadMoreNews read it, so later pages keep the same filter.
     */
    private var selectedFilterId: String? = null
    private val viewState = MutableLiveData<HomeViewState>()
    /**
     * Starts as null and is set back to null whenever a coverage poll fails.
     */
    private val liveCoverage = mutableLiveDataOf<StreamLiveCoverageData?>(null)
    // The filter action is only offered once categories are available
    private val filterState = Transformations.map(viewState) {
        // Recomputed on every viewState change, so a reload that returns no categories removes the
        // filter icon again.
        if (it.filterCategories.isNotEmpty()) {
            NavControlsState(
                    leftToolbarIconVisible = true,
                    toolbarIconRes = R.drawable.ic_filter_list_black_24dp,
                    onToolbarIconClicked = { showFilterSheet() }
            )
        } else {
            NavControlsState(leftToolbarIconVisible = true)
        }
    }
    /**
     * Handle of the current polling stream, kept so that a second startLiveCoverage call stops the
     * previous poll.
     */
    private var coverageDisposable: Disposable? = null

    init {
        viewState.value = HomeViewState()
    }

    private fun showFilterSheet() {
        val categories = viewState.value?.filterCategories
        val filtersTitles = categories?.map { it.name ?: "" }
                ?: emptyList()
        // indexOf gives -1 when selectedFilterId is null or matches no category, and that -1 is
        // passed on. The fallback 0 is used only when there is no view state.
        val selectedFilterIndex = categories?.map { it.categoryId }?.indexOf(selectedFilterId) ?: 0

        navigator.post(ShowOptions(
                options = filtersTitles,
                selectedIndex = selectedFilterIndex
        ) {
            tracker.trackEvent("filters", "button_pressed", "HOMEPAGE - $it", it)

            // The callback receives the chosen title, and the first category with that name
            // supplies the id. A title that matches nothing sets the filter to null, so the reload
            // shows unfiltered news.
            selectedFilterId = categories?.find { filter -> it == filter.name }?.categoryId
            loadHomeData()
        })
    }

    /**
     * Relies on init having set a value, which nothing in this class sets back to null.
     */
    private fun requireViewState() = viewState.value!!

    private fun fetchNews(page: Int, pageSize: Int = 25, filterId: String?): Single<List<CmsArticleItem>> {
        // Obtains a bearer token first, then requests the given page and page size with the filter
        // id, leaving the other query parameters null.
        return ElraTecAuth.favouritesRepository.getBearerToken().flatMap {
            bridgeDataSource.getCmsArticles(cmsClientId, it, null, null, filterId, null, null, null, null, page, pageSize, null)
        }
                .map { newsMapper.mapArticles(it) }
    }

    private fun fetchFixtures(teamId: String): Single<List<Match>> {
        // Tries the cache first and asks the repository only if the cache read fails. Whichever
        // list succeeds is written back to the cache.
        return homeLocalStorage.getFixtures()
                .onErrorResumeNext { _ ->
                    fixturesRepository.getMatches(teamId, null, null)
                }
                .doOnSuccess(homeLocalStorage::setFixtures)
    }

    private fun fetchFilterCategories(): Single<List<FilterCategory>> {
        return bridgeDataSource.getCategories(cmsClientId, false)
                .map(newsMapper::mapCategories)
    }

    private fun fetchTaggedNews(): Single<List<Article>> {
        return ElraTecAuth.favouritesRepository.getBearerToken().flatMap {
            // Searches the tags field for the five home tags, joined into one comma-separated
            // string.
            bridgeDataSource.getArticlesBySearch(cmsClientId, null, listOf("home1", "home2", "home3", "home4", "home5").joinToString(","), "tags", it, null)
        }
    }

    fun onArticleClicked(articleId: String) {
        navigator.post(ShowArticle(articleId))
    }

    fun onMatchClicked(matchId: String) {
        navigator.post(FeedEvent(feedId = matchId))
    }

    val getViewState: LiveData<HomeViewState>
        get() = viewState

    val getLiveCoverage: MutableLiveData<StreamLiveCoverageData?>
        get() = liveCoverage

    val getFilterState: LiveData<NavControlsState>
        get() = filterState

    fun startLiveCoverage(countryCode: String) {
        // Disposing first keeps at most one poll running for this view model.
        coverageDisposable?.dispose()

        // Polls the live coverage every 30 seconds, starting immediately
        coverageDisposable = Observable.interval(0, 30, TimeUnit.SECONDS)
                .flatMapMaybe {
                    // A failed fetch is logged, clears the coverage and becomes an empty
                    // completion. One error therefore skips a tick instead of ending the 30-second
                    // polling.
                    liveStreamRepository.getLiveCoverage(countryCode).subscribeOn(ioScheduler)
                            .toMaybe()
                            .doOnError { Logger.e(it); liveCoverage.postValue(null) }
                            .onErrorComplete()
                }
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribeBy(
                        onError = {
                            liveCoverage.value = null
                            Logger.e(it)
                        },
                        onNext = { liveCoverage.value = it }
                ).addTo(this.disposables)
    }

    fun loadHomeData() {

        // All four requests must succeed. The combiner copies the state current at that moment, so
        // countryCode is kept while items, status and categories are replaced. If any request
        // fails, doOnError sets ERROR and keeps the old items.
        val single = Singles.zip(
                fetchFixtures(teamId = teamId),
                fetchFilterCategories(),
                fetchNews(page = 0, filterId = selectedFilterId),
                fetchTaggedNews()
        ) { t1, t2, t3, t4 ->
            requireViewState().copy(
                    items = homeMapper.buildFeed(matches = t1, articles = LinkedList(t3), pcbs = t4),
                    viewStatus = ViewStatus.SUCCESS,
                    filterCategories = t2
            )
        }
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .doOnError { viewState.value = requireViewState().copy(viewStatus = ViewStatus.ERROR) }

        // Only logs here, because the ERROR status is already set in doOnError on the ui
        // scheduler.
        single.subscribeBy(
                onError = { Logger.e(it) },
                onSuccess = { viewState.value = it }
        ).addTo(this.disposables)
    }

    /**
     * Appends the given page as NewsItems; distinctBy keeps the first item for each itemId. For
     * example, current ids a, b plus new b, c give a, b, c. On failure the error is logged and the
     * state stays unchanged.
     */
    fun loadMoreNews(page: Int) {
        fetchNews(page, filterId = selectedFilterId)
                .map { it.map(::NewsItem) }
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribeBy(
                        onError = { Logger.e(it) },
                        onSuccess = { newItems ->
                            val currentItems = requireViewState().items
                            val items = (currentItems + newItems).distinctBy { it.itemId }
                            viewState.value = requireViewState().copy(items = items)
                        }
                ).addTo(this.disposables)
    }
}
