/*
 * Holds the loaded POIs and the category filter for the map screen, shared through LiveData with
 * the map fragment and its container. loadPois fetches on the io scheduler and handles results on
 * the main scheduler. It computes bounds and attaches categories, then reapplies the current
 * filter through filterByCategories, which publishes the visible list as a POI event.
 */
package app.map

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.belralin.icutils.utils.ui.UIEvent
import com.cysanix.maps.data.models.Poi
import com.cysanix.maps.data.models.PoiCategory
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import logging.Logger
import maps.MapsRepository

class MapViewModel(private val mapsRepo: MapsRepository, private val ioScheduler: Scheduler, private val mainScheduler: Scheduler) : ViewModel() {

    /**
     * Full unfiltered list from the last successful load; filtering always starts from it.
     */
    private var pois: List<Poi> = emptyList()
    private var availableCategories: List<PoiCategory> = emptyList()
    /**
     * Read by the fragment's moveCamera to fit all POIs.
     */
    var visibleBounds: LatLngBounds? = null

    val categories = MutableLiveData<List<PoiCategory>>()
    val poisEvent = MutableLiveData<UIEvent<List<Poi>>>()
    val permissionGranted = MutableLiveData<UIEvent<Boolean>>()
    val locationResult = MutableLiveData<UIEvent<LocationResult>>()
    val selectedPoi = MutableLiveData<Poi>()

    private val disposables = CompositeDisposable()

    /**
     * A null filter shows everything. A list keeps only POIs whose category equals an entry, so
     * with filter [A] and POIs in A, B and none, only the A POIs remain. An empty list shows
     * nothing.
     */
    fun filterByCategories(categories: List<PoiCategory>?) {
        // Storing the filter lets a later load reapply it.
        this.categories.setValue(categories)
        if (categories == null) {
            poisEvent.setValue(UIEvent(pois))
        } else {
            poisEvent.setValue(UIEvent(pois.filter { poi ->
                categories.any { category ->
                    poi.category == category
                }
            }))
        }
    }

    @SuppressWarnings("CheckResult")
    fun loadPois(path: String, availableCategories: List<PoiCategory>) {
        this@MapViewModel.availableCategories = availableCategories
        disposables.add(mapsRepo
                .getPois(path)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(Consumer {
                    // Built from every poi, ignoring the filter. With an empty list, build()
                    // is skipped and visibleBounds keeps its old value.
                    val poiBounds = LatLngBounds.builder()
                    it.forEach { poi ->
                        poiBounds.include(LatLng(poi.latitude, poi.longitude))
                    }
                    if (it.isNotEmpty()) visibleBounds = poiBounds.build()
                    // Mutates each POI in place. A POI whose type matches no available category
                    // gets a null category and only shows when the filter is null.
                    it.forEach { poi ->
                        poi.category = availableCategories.firstOrNull { category ->
                            category.category == poi.type
                        }
                    }

                    pois = it
                    filterByCategories(categories.value)
                }, Consumer {
                    Logger.d(it, "Failed to get pois")
                    // On failure the cache is emptied, but no POI event is posted, so the map
                    // keeps whatever it showed.
                    pois = emptyList()
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any pending load so its callback cannot touch LiveData after the screen is gone.
        disposables.dispose()
    }
}
