/*
 * Turns menu actions into events on the NavigationEventBus and holds no state of its own.
 */
package app.more

import app.media.state.NavigationEvent
import app.media.state.NavigationEventBus
import app.media.state.TravelEvent
import app.travel2.TravelContentProvider
import com.belralin.icutils.utils.DisposableViewModel

class MoreViewModel(
    private val navigator: NavigationEventBus,
    private val travelRepository: TravelContentProvider
) : DisposableViewModel() {

    fun openTravelMenu() {
        // Items and header are read on each call, so every click uses the provider's current
        // content.
        val items = travelRepository.getTravelItems()
        val matchdayConfig = travelRepository.getHeader()
        navigator.post(
            TravelEvent(items, matchdayConfig)
        )
    }

    fun handleEvent(event: NavigationEvent) {
        navigator.post(event)
    }
}
