/*
 * Builds an AboutViewModel with the injected tracker, because its constructor needs an argument
 * that the default provider cannot supply.
 */
package app.about

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tracking2.TrackingHelper

class AboutViewModelFactory(private val tracker: TrackingHelper) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AboutViewModel(tracker) as T
    }
}
