/*
 * Builds WaiverViewModel instances for ViewModelProvider, giving each the data source, mapper and
 * dispatchers this factory holds.
 */
package app.ticketing.waiver

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belralin.icutils.utils.CoroutineDispatchers
import ticketing.datasource.WaiverDataSource

internal class WaiverViewModelFactory(
        private val waiverDataSource: WaiverDataSource,
        private val waiverMapper: WaiverMapper,
        private val dispatchers: CoroutineDispatchers
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return WaiverViewModel(
                waiverDataSource,
                waiverMapper,
                dispatchers
        ) as T
    }
}
