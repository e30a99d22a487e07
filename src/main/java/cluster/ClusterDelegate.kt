/*
 * Defines the hooks a cluster renderer calls to decide clustering, to style cluster and
 * single-item marker options, and to record each rendered Poi's marker.
 */
package cluster

import android.content.Context
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.cysanix.maps.data.models.Poi

interface ClusterDelegate {

    /**
     * Poi-to-marker map filled through rememberMarker; keys and values may be null.
     */
    val markers: HashMap<Poi?, Marker?>

    fun shouldCluster(cluster: Cluster<Poi>?, context: Context?): Boolean
    fun styleClusterMarker(context: Context?, cluster: Cluster<Poi>?, options: MarkerOptions?)
    fun styleItemMarker(context: Context?, poi: Poi?, options: MarkerOptions?)
    fun rememberMarker(poi: Poi?, marker: Marker?)
}
