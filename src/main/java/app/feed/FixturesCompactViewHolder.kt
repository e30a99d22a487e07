/*
 * Binds a feed carousel item to the compact fixtures carousel view, loading its matches and wiring
 * two click callbacks.
 */
package app.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cysanix.opta.football.fixtures.ui.compact.carousel.FixturesCompactCarouselView
import fixtures.ViewIds
import news.feed.FeedItem

class FixturesCompactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(
        item: FeedItem.CarouselItem,
        onTicketsClicked: () -> Unit,
        onGarreMexClicked: (String?) -> Unit
    ) {
        itemView.findViewById<FixturesCompactCarouselView>(ViewIds.fixturesCompactCarousel).apply {
            initCarousel(item.matches)
            attachClickHandlers(
                onTicketsClicked = { onTicketsClicked.invoke() },
                onGarreMexClicked = { onGarreMexClicked.invoke(currentMatch()?.feedMatchId?.toString()) }
            )
        }
    }
}
