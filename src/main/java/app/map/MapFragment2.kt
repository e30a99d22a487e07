/*
 * Shows points of interest on a Google map inside a parent container fragment, with clustering, a
 * ground overlay and a selected-marker highlight. onCreate gets a MapViewModel scoped to the
 * parent fragment and requests the map; onMapReady then registers observers, styles and centers
 * the map, and sets up clustering. Once the map has loaded, it asks the view model to load POIs.
 * Each POI event re-fills the ClusterManager, and clicks flow back through PoiClickListener into
 * the view model's selectedPoi, which triggers another render.
 */
package app.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.belralin.icutils.utils.ui.UIEvent
import com.cysanix.maps.data.models.Poi
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.models.BroadcastEvent
import app.maps.MapsRepositoryHolder
import app.map.MapFragment as MapContainerFragment
import app.maps.MarkerType
import app.maps.R
import cluster.ClusterDelegate
import cluster.ClusterRenderer as PoiClusterRenderer
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import poi.PoiMarkerFactory
import androidx.core.content.ContextCompat

/**
 * Requires a MapContainerFragment parent; the parent supplies the map and overlay config and owns
 * the shared view model.
 */
class MapFragment2 : SupportMapFragment(), OnMapReadyCallback {

    private lateinit var map: GoogleMap
    private lateinit var viewModel: MapViewModel

    /**
     * Created in setupMap; it stays null until onMapReady runs, and renderPois' apply block does
     * nothing before then.
     */
    private var clusterManager: ClusterManager<Poi>? = null

    private val container: MapContainerFragment
        get() = parentFragment as MapContainerFragment

    /**
     * Not assigned here, so it must be set from outside before onMapReady runs setupMap, or its
     * first access throws.
     */
    lateinit var mapClusterRenderer: ClusterDelegate

    /**
     * Finds the built-in my-location button by its tag in the container's view. It moves the
     * button from top to bottom with 8 px right and bottom margins, and does nothing if the button
     * is absent.
     */
    private fun adjustMyLocationButton() {
        val locationButton = container.view?.findViewWithTag<View>("GoogleMapMyLocationButton")
        val rlp = locationButton?.layoutParams as RelativeLayout.LayoutParams?
        // position at the bottom
        rlp?.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
        rlp?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        rlp?.setMargins(0, 0, 8, 8)
    }

    /**
     * The provider is keyed on the parent fragment, so this fragment and the container share one
     * MapViewModel. Without a parent, viewModel stays uninitialized and later uses throw.
     */
    private fun initViewModel() {
        parentFragment?.let {
            viewModel = ViewModelProviders
                    .of(it, MapViewModelFactory(MapsRepositoryHolder.mapsRepo, Schedulers.io(), AndroidSchedulers.mainThread()))
                    .get(MapViewModel::class.java)
        }
    }

    @SuppressLint("MissingPermission")
    private fun observeViewModel() {
        // A POI event both redraws the clusters and animates the camera to fit all loaded POIs.
        viewModel.poisEvent.observe(viewLifecycleOwner, Observer { it ->
            it?.consume()?.let { pois ->
                renderPois(pois)
                moveCamera(true, false)
            }
        })
        // The my-location layer follows the permission event that setupMap posts.
        viewModel.permissionGranted.observe(viewLifecycleOwner, Observer { it ->
            it?.consume()?.let { granted ->
                map.setMyLocationEnabled(granted)
            }
        })
        // A change of selection re-renders from peek() of the last POI event, so the click
        // listener is rebuilt against the current list.
        viewModel.selectedPoi.observe(viewLifecycleOwner, Observer { selected ->
            viewModel.poisEvent.value?.peek()?.let { pois ->
                renderPois(pois)
            }
        })
    }

    @SuppressLint("MissingPermission")
    private fun setupMap() {
        map.resetMinMaxZoomPreference()
        // Caps zoom at 19 after clearing any earlier min/max limits.
        map.setMaxZoomPreference(19f)

        map.uiSettings?.let {
            it.setMapToolbarEnabled(false)
            it.setCompassEnabled(false)
        }

        map.setBuildingsEnabled(false)

        // Only a granted fine-location permission posts an event; if it is missing, the
        // my-location layer stays as it was.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            viewModel.permissionGranted.setValue(UIEvent(true))
        }

        adjustMyLocationButton()

        // The renderer gets the same mapClusterRenderer whose markers map the click handlers use
        // to swap icons.
        with(ClusterManager<Poi>(context, map)) {
            clusterManager = this
            setRenderer(PoiClusterRenderer(context, map, clusterManager, mapClusterRenderer))
        }
        PoiClusterRenderer(context, map, clusterManager, mapClusterRenderer)

        // A tap on empty map restores the DEFAULT icon of the currently selected POI's marker, if
        // it has a tagged marker, then clears the selection.
        map.setOnMapClickListener {
            // Reset marker of the selected poi to its default state
            if (mapClusterRenderer.markers[viewModel.selectedPoi.value] != null && mapClusterRenderer.markers[viewModel.selectedPoi.value]?.getTag() != null) {
                mapClusterRenderer.markers[viewModel.selectedPoi.value]?.setIcon(BitmapDescriptorFactory.fromBitmap(PoiMarkerFactory.createMarkerBitmap(requireContext(), MarkerType.DEFAULT, viewModel.selectedPoi.value)))
            }
            // reset selectedPoi
            viewModel.selectedPoi.setValue(null)
        }
    }

    /**
     * An overlayResource of 0 means no overlay. Otherwise the image is placed with config.width as
     * its width in meters, centered on config.latitude/longitude and rotated by config.bearing.
     */
    private fun addGroundOverlay() {
        container.getMapOverlayConfig()?.let { config ->
            if (config.overlayResource != 0) {
                map.addGroundOverlay(GroundOverlayOptions()
                        .image(BitmapDescriptorFactory.fromResource(config.overlayResource))
                        .position(LatLng(config.latitude, config.longitude), config.width)
                        .bearing(config.bearing))
            }
        }

    }

    override fun onMapReady(map: GoogleMap) {
        this.map = map
        // Observers go first so that events posted later in setupMap and after loading reach this
        // map.
        observeViewModel()
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style))
        // Starts centered on the overlay config rather than on POI bounds, which do not exist yet.
        moveCamera(false, true)
        setupMap()
        map.setOnMapLoadedCallback(object : GoogleMap.OnMapLoadedCallback {
            override fun onMapLoaded() {
                addGroundOverlay()
                // Loading waits for map layout. Cached POIs from an earlier load are drawn at
                // once, before the new result arrives.
                viewModel.loadPois(container.getMapConfig().poiPath, container.getMapCategories())
                viewModel.poisEvent.value?.let { event -> renderPois(event.peek()) }
            }

        })
    }

    /**
     * The fragment's own record of the highlighted POI, used by PoiClickListener to reset the
     * previous marker; the map click handler resets from viewModel.selectedPoi instead.
     */
    private var selectedPoi: Poi? = null

    private fun renderPois(pois: List<Poi>) {
        // Routing camera-idle and marker clicks through the ClusterManager lets it recluster on
        // zoom and dispatch clicks to the item listener.
        map.setOnCameraIdleListener(clusterManager)
        map.setOnMarkerClickListener(clusterManager)
        // Replaces every item, not a diff, and binds a fresh click listener to this list before
        // forcing a recluster.
        clusterManager?.apply {
            clearItems()
            addItems(pois)
            setOnClusterItemClickListener(PoiClickListener<Poi>(map, this@MapFragment2, pois))
            cluster()
        }
    }

    /**
     * toCenter wins over toPois. A false toCenter fits visibleBounds with 150 px padding, animated
     * over 600 ms when toPois is true and instant otherwise; null bounds leave the camera alone.
     */
    fun moveCamera(toPois: Boolean, toCenter: Boolean) {
        if (toCenter) {
            container.getMapOverlayConfig()?.let {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), container.getMapConfig().itemZoomLevel))
            }
        } else {
            viewModel.visibleBounds?.let {
                if (toPois) {
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(it, 150), 600, null)
                } else {
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(it, 150))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        getMapAsync(this)
    }

    /**
     * Handles a tap on a single clustered POI; returning true marks the click as consumed.
     */
    class PoiClickListener<T : ClusterItem>(private val map: GoogleMap, private val fragment: MapFragment2, private val pois: List<Poi>) : ClusterManager.OnClusterItemClickListener<Poi> {
        override fun onClusterItemClick(poi: Poi?): Boolean {
            poi ?: return true

            // Icon swapping is only done when the enable_marker_clustering resource flag is true.
            if (fragment.resources.getBoolean(R.bool.enable_marker_clustering)) {
                if (fragment.selectedPoi != null && fragment.mapClusterRenderer.markers[fragment.selectedPoi] != null && (fragment.mapClusterRenderer.markers[fragment.selectedPoi] as Marker).getTag() != null) {
                    fragment.mapClusterRenderer.markers[fragment.selectedPoi]?.setIcon(BitmapDescriptorFactory.fromBitmap(PoiMarkerFactory.createMarkerBitmap(fragment.requireContext(), MarkerType.DEFAULT, fragment.selectedPoi)))
                }

                // Set item marker
                fragment.selectedPoi = poi

                fragment.mapClusterRenderer.markers[poi]?.setIcon(BitmapDescriptorFactory.fromBitmap(PoiMarkerFactory.createMarkerBitmap(fragment.requireContext(), MarkerType.SELECTED, poi)))
            }

            // Reports the tap with the POI's category name, or an empty string when it has none,
            // and its title.
            Tracker.broadcaster.post(BroadcastEvent(
                    "explore",
                    "poi_pressed",
                    poi.category?.category ?: "",
                    poi.title,
                    0.0
            ))
            // animate camera to the clicked item
            val currentZoom = if (fragment.container.getMapConfig().itemZoomLevel > fragment.map.cameraPosition?.zoom
                            ?: 0F) fragment.container.getMapConfig().itemZoomLevel else fragment.map.cameraPosition?.zoom
                    ?: 0F
            val config = CameraPosition.builder()
                    .target(LatLng(poi.latitude, poi.longitude))
                    .zoom(currentZoom)
                    .bearing(0F)
                    .build()
            map.animateCamera(CameraUpdateFactory.newCameraPosition(config), 600, null)
            // Publishing the selection makes the fragment's observer re-render the POIs.
            fragment.viewModel.selectedPoi.setValue(poi)
            return true
        }
    }

}
