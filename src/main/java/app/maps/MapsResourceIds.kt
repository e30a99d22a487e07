package app.maps

/** The map library's resources, by the names its classes read them under. */
object LayoutIds {
    val mapFragment get() = R.layout.ic_maps_map_fragment
    val clusterMarker get() = R.layout.ic_maps_cluster_marker
}

object ViewIds {
    val mapContainer get() = R.id.ic_maps_map_container
    val mapUiContainer get() = R.id.ic_maps_map_ui_container
    val clusterCount get() = R.id.ic_maps_cluster_count
}

object IntegerIds {
    val minClusterSize get() = R.integer.ic_maps_min_cluster_size
}

object MarkerResIds {
    val poiMarker get() = R.drawable.ic_maps_marker_default
    val clusterBackground get() = R.drawable.ic_maps_cluster_background
}

/** The marker background a POI is drawn on: as placed, and while it is the selected one. */
object MarkerType {
    val DEFAULT get() = R.drawable.ic_maps_marker_default
    val SELECTED get() = R.drawable.ic_maps_marker_selected
}
