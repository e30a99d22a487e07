/*
 * Hosts a map screen whose setup comes entirely from its arguments bundle. onCreate reads the
 * configs, categories, UI fragment class and cluster renderer, checks that the required ones are
 * present, and builds the view model. onViewCreated then places a child map fragment and a child
 * UI fragment into their containers and asks for fine location permission. Permission grants and
 * location fixes are passed to the view model as UIEvents, and location updates run from onResume
 * to onPause when the config asks for them.
 */
package app.map

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.error.ValidationException
import app.maps.LayoutIds
import app.maps.MapsRepositoryHolder
import app.maps.ViewIds
import cluster.ClusterDelegate
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.belralin.icutils.utils.ui.UIEvent
import com.cysanix.maps.data.models.MapConfig
import com.cysanix.maps.data.models.MapOverlayConfig
import com.cysanix.maps.data.models.PoiCategory
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.models.BroadcastEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import kotlin.reflect.KClass

class MapFragment : Fragment() {

  /**
   * Instantiated by reflection in attachMapUiFragment, so the class needs an accessible
   * no-argument constructor.
   */
  private lateinit var mapUiFragment: Class<out Fragment>
  /**
   * Handed to the child map fragment as a property rather than through its bundle.
   */
  private lateinit var mapClusterRenderer: ClusterDelegate

  private lateinit var viewModel: MapViewModel
  private lateinit var mapConfig: MapConfig
  /**
   * Optional; when null it is left out of the child's bundle.
   */
  private var mapOverlayConfig: MapOverlayConfig? = null
  private lateinit var mapCategories: ArrayList<PoiCategory>

  /**
   * Created lazily on the first start of updates and reused afterwards; the callback is kept so
   * onPause can remove the same one.
   */
  private var locationClient: FusedLocationProviderClient? = null
  private var locationCallback: LocationCallback? = null

  private fun initViewModel() {
    val factory = MapViewModelFactory(
      MapsRepositoryHolder.mapsRepo,
      Schedulers.io(),
      AndroidSchedulers.mainThread()
    )

    // ViewModelProviders returns the instance already held for this fragment if one exists, so the
    // factory only runs on first creation.
    viewModel = ViewModelProviders.of(this, factory)[MapViewModel::class.java]
  }

  /**
   * When permission is already granted the event is posted at once. Otherwise the answer arrives
   * in onRequestPermissionsResult under the same request code.
   */
  private fun requestLocationPermission() {
    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
      == PackageManager.PERMISSION_GRANTED) {
      viewModel.permissionGranted.value = UIEvent(true)
    } else {
      requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 2992)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(LayoutIds.mapFragment, container, false)
  }

  /**
   * Runs after onCreate has validated every lateinit field that the attach methods read.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    attachMapFragment()
    attachMapUiFragment()
    observeViewModel()
    requestLocationPermission()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.getParcelable<MapConfig>("mapConfig")?.let { this.mapConfig = it }
    arguments?.getParcelable<MapOverlayConfig>("mapOverlayConfig")?.let { this.mapOverlayConfig = it }
    arguments?.getParcelableArrayList<PoiCategory>("mapCategories")?.let { this.mapCategories = it }
    (arguments?.getSerializable("mapUiFragment") as? Class<out Fragment>)?.let { this.mapUiFragment = it }
    // On first creation the factory has already set the renderer instance, so reflection only runs
    // when the field is unset, for example after re-creation.
    if (::mapClusterRenderer.isInitialized.not()) {
      (arguments?.getSerializable("mapClusterRenderer") as? Class<*>)?.let { this.mapClusterRenderer = it.newInstance() as ClusterDelegate }
    }

    // Only mapOverlayConfig may be absent; a missing required value stops creation with
    // ValidationException.
    if (::mapConfig.isInitialized.not()) {
      throw ValidationException("ICMAPS has not been initialised correctly. MapConfig is missing")
    }

    if (::mapCategories.isInitialized.not()) {
      throw ValidationException("ICMAPS has not been initialised correctly. MapCategories are missing")
    }

    // These two are kept in the arguments as classes, so a re-created instance builds a new renderer
    // of the same class.
    if (::mapUiFragment.isInitialized.not()) {
      throw ValidationException("ICMAPS has not been initialised correctly. MapUIFragment is missing")
    }

    if (::mapClusterRenderer.isInitialized.not()) {
      throw ValidationException("ICMAPS has not been initialised correctly. MapClusterRenderer is missing")
    }

    // Comes after validation, so an invalid setup never creates a view model.
    initViewModel()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private fun observeViewModel() {
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    if (requestCode == 2992) {
      // An empty result array is skipped entirely. A denial is tracked, but no event is posted.
      if (grantResults.isNotEmpty()) {
        val permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED
        trackLocationAccess(permissionGranted)
        if (permissionGranted) {
          viewModel.permissionGranted.value = UIEvent(true)
        }
      }
    }
  }

  /**
   * replace swaps out any child already in the container, so re-created views do not stack
   * duplicate map fragments.
   */
  private fun attachMapFragment() {
    val fragment = MapFragment2().apply {
      arguments = Bundle().apply {
        putParcelable("mapConfig", mapConfig)

        if (mapOverlayConfig != null) {
          mapOverlayConfig?.let { putParcelable("mapOverlayConfig", it) }
        }
      }
      this.mapClusterRenderer = this@MapFragment.mapClusterRenderer
    }

    childFragmentManager.beginTransaction()
      .replace(ViewIds.mapContainer, fragment)
      .commit()
  }

  private fun attachMapUiFragment() {
    val fragment = mapUiFragment.newInstance().apply {
      arguments = Bundle().apply {
        putParcelableArrayList("mapCategories", mapCategories)
      }
    }

    childFragmentManager.beginTransaction()
      .replace(ViewIds.mapUiContainer, fragment)
      .commit()
  }

  override fun onResume() {
    super.onResume()
    // Paired with the removal in onPause, so updates only run while the fragment is resumed.
    if (mapConfig.requestLocationCallbacks) {
      startLocationUpdates()
    }
  }

  override fun onPause() {
    super.onPause()

    locationClient?.removeLocationUpdates(locationCallback)
  }

  /**
   * Does nothing without a context or a granted permission. Any earlier callback is removed first,
   * so repeated resumes never register twice.
   */
  private fun startLocationUpdates() {
    context?.let {
      if (ContextCompat.checkSelfPermission(
          it,
          Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
      ) {
        locationCallback?.let { callback -> locationClient?.removeLocationUpdates(callback) }
        if (locationClient == null) locationClient = LocationServices.getFusedLocationProviderClient(it)
        val request = LocationRequest()

        // The value is in milliseconds, so updates are requested every 20 seconds.
        request.interval = 20000

        locationCallback = object : LocationCallback() {
          override fun onLocationResult(result: LocationResult?) {
            super.onLocationResult(result)
            // A null result sets the value to null rather than to an event.
            viewModel.locationResult.value = result?.let { UIEvent(it) }
          }
        }

        // Delivery on the main looper means the callback sets the view model value on the main
        // thread.
        locationClient?.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
      }
    }
  }

  private fun trackLocationAccess(accepted: Boolean) {
    // The value is 1.0 when access is granted and 0.0 when it is denied.
    val event = BroadcastEvent(
      "explore",
      "button_pressed",
      "",
      "location_access",
      if (accepted) 1.0 else 0.0
    )

    Tracker.broadcaster.post(event)
  }

  /**
   * These getters throw UninitializedPropertyAccessException for lateinit fields read before
   * onCreate has set them.
   */
  fun getMapConfig() = mapConfig
  fun getMapOverlayConfig() = mapOverlayConfig
  fun getMapCategories() = mapCategories

  companion object Factory {
    /**
     * Values go into both the bundle, which survives re-creation, and the fields, which serve the
     * first creation. Categories are copied into an ArrayList because the bundle requires one.
     */
    fun newInstance(
      mapUiFragment: KClass<out Fragment>,
      mapClusterRenderer: ClusterDelegate,
      mapCategories: List<PoiCategory>,
      mapConfig: MapConfig,
      mapOverlayConfig: MapOverlayConfig?
    ) = MapFragment().apply {
      arguments = Bundle().apply {
        putParcelable("mapConfig", mapConfig)

        if (mapOverlayConfig != null) {
          putParcelable("mapOverlayConfig", mapOverlayConfig)
        }

        putParcelableArrayList("mapCategories", ArrayList(mapCategories))
        putSerializable("mapUiFragment", mapUiFragment.java)
        // Only the renderer's class is stored, so a re-created fragment gets a fresh instance
        // without the old one's state.
        putSerializable("mapClusterRenderer", mapClusterRenderer.javaClass)
      }

      this.mapUiFragment = mapUiFragment.java
      this.mapClusterRenderer = mapClusterRenderer
    }
  }
}
