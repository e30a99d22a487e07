/*
 * Holds one process-wide MapsRepository built from the configured POI service URL. initialize must
 * run before mapsRepo is read, or the lateinit access throws.
 */
package app.maps

import android.content.Context
import com.cysanix.maps.data.ICMapsService
import com.cysanix.network.core.ICNetwork
import maps.MapsRepository

object MapsRepositoryHolder {

    lateinit var mapsRepo: MapsRepository

    fun initialize(context: Context) {
        val service: ICMapsService = ICNetwork.getService(context.getString(R.string.poi_webservice_url), ICMapsService::class.java)
        mapsRepo = MapsRepository(service)
    }
}
