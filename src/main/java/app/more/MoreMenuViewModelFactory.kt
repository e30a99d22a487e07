/*
 * Supplies MoreViewModel with its navigation bus and travel provider for ViewModelProviders.
 */
package app.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.media.state.NavigationEventBus
import app.travel2.TravelContentProvider

class MoreMenuViewModelFactory(
    private val navigator: NavigationEventBus,
    private val travelRepository: TravelContentProvider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; every request yields a MoreViewModel.
        return MoreViewModel(navigator, travelRepository) as T
    }
}
