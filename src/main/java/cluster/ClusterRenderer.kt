/*
 * Adapts the map-utils default cluster renderer so every clustering decision and styling step goes
 * to a ClusterDelegate. The base renderer calls shouldRenderAsCluster to choose between one
 * cluster marker and separate item markers. It then calls the onBefore hooks to fill MarkerOptions
 * before a marker is added, and onClusterItemRendered once the item marker exists.
 */
package cluster

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.cysanix.maps.data.models.Poi

class ClusterRenderer(
    private val context: Context?,
    map: GoogleMap?,
    clusterManager: ClusterManager<Poi>?,
    private val delegate: ClusterDelegate
) : DefaultClusterRenderer<Poi>(context, map, clusterManager) {

    override fun onBeforeClusterRendered(cluster: Cluster<Poi>, markerOptions: MarkerOptions) {
        // Super runs first so the icon the delegate sets replaces the default cluster icon chosen
        // by the base class.
        super.onBeforeClusterRendered(cluster, markerOptions)
        delegate.styleClusterMarker(context, cluster, markerOptions)
    }

    override fun shouldRenderAsCluster(cluster: Cluster<Poi>): Boolean {
        // The base size threshold is not consulted; the delegate alone decides.
        return delegate.shouldCluster(cluster, context)
    }

    override fun onBeforeClusterItemRendered(poi: Poi, markerOptions: MarkerOptions) {
        super.onBeforeClusterItemRendered(poi, markerOptions)
        delegate.styleItemMarker(context, poi, markerOptions)
    }

    override fun onClusterItemRendered(poi: Poi, marker: Marker) {
        super.onClusterItemRendered(poi, marker)
        // Runs after the marker is added to the map, so the delegate receives a live Marker to
        // store.
        delegate.rememberMarker(poi, marker)
    }
}
