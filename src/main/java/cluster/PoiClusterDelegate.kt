/*
 * Implements the cluster hooks for Poi markers. Clusters at or above a size read from an integer
 * resource become one marker: an inflated layout showing the item count, drawn over a background
 * drawable into a bitmap. Single items get a bitmap from PoiMarkerFactory, anchored at its bottom
 * middle. Each rendered item marker is tagged and stored in the markers map under its Poi.
 */
package cluster

import androidx.core.content.ContextCompat
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import app.maps.IntegerIds
import app.maps.LayoutIds
import app.maps.MarkerResIds
import app.maps.ViewIds
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.ui.IconGenerator
import com.cysanix.maps.data.models.Poi
import poi.PoiMarkerFactory

class PoiClusterDelegate : ClusterDelegate {

    /**
     * Filled only by rememberMarker; rendering the same Poi again replaces its earlier entry.
     */
    override val markers: HashMap<Poi?, Marker?> = HashMap()

    override fun rememberMarker(poi: Poi?, marker: Marker?) {
        // Every remembered marker gets the same fixed tag.
        marker?.setTag("magic_number")
        markers[poi] = marker
    }

    override fun shouldCluster(cluster: Cluster<Poi>?, context: Context?): Boolean {
        // The fallback of 3 applies only when context or its resources is null. Example: with the
        // resource at 4, a cluster of 3 shows as separate items and a cluster of 4 as one marker;
        // a null cluster never clusters.
        return cluster != null && cluster.size >= (context?.resources?.getInteger(IntegerIds.minClusterSize) ?: 3)
    }

    override fun styleClusterMarker(context: Context?, cluster: Cluster<Poi>?, options: MarkerOptions?) {
        if (context == null) return
        if (cluster == null) return
        val counter = cluster.size.toString()

        val inflater = LayoutInflater.from(context)

        // Inflated without a parent; IconGenerator measures and draws the view into the icon
        // bitmap.
        val contentView = inflater.inflate(LayoutIds.clusterMarker, null, false)
        // The safe call leaves the count unset if the layout lacks that view id.
        contentView.findViewById<TextView>(ViewIds.clusterCount)?.text = counter

        val clusterIconGenerator = IconGenerator(context)
        clusterIconGenerator.setBackground(ContextCompat.getDrawable(context, MarkerResIds.clusterBackground))
        clusterIconGenerator.setContentView(contentView)
        val icon = clusterIconGenerator.makeIcon()

        options?.icon(BitmapDescriptorFactory.fromBitmap(icon))
    }

    override fun styleItemMarker(context: Context?, poi: Poi?, options: MarkerOptions?) {
        if (context == null || poi == null) return
        // Horizontal center and bottom edge, so the bitmap's bottom middle sits on the Poi's
        // position.
        options?.anchor(0.5f, 1f)

        options?.icon(BitmapDescriptorFactory.fromBitmap(PoiMarkerFactory.createMarkerBitmap(context, MarkerResIds.poiMarker, poi)))
    }
}
