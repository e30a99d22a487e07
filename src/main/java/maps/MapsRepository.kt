/*
 * Passes a POI path straight to the maps service and returns its Single unchanged.
 */
package maps

import com.cysanix.maps.data.ICMapsService
import com.cysanix.maps.data.models.Poi
import io.reactivex.Single

class MapsRepository(private val mapsService: ICMapsService) {

    fun getPois(path: String): Single<List<Poi>> = mapsService.getPois(path)

}
