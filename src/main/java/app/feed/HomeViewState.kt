/*
 * Holds what the home screen renders: feed items, a load status that starts as LOADING, filter
 * categories and an optional country code.
 */
package app.feed

import com.cysanix.football.watford.util.LoadState as ViewStatus
import filters.FilterCategory
import news.feed.FeedItem

data class HomeViewState(
        val items: List<FeedItem> = emptyList(),
        val viewStatus: ViewStatus = ViewStatus.LOADING,
        var filterCategories: List<FilterCategory> = emptyList(),
        val countryCode: String? = null
)
