/*
 * Shows the stadium map screen by hosting a generic map fragment as a child inside
 * fragment_container. The injected tracker is a lateinit field filled by initialize, so injection
 * has to happen before onViewCreated reads it. When the view is created, the fragment logs a "Map"
 * screen view and builds the child with seven fixed POI categories, a MapConfig that loads a local
 * JSON file, and a drawable overlay placed at a fixed coordinate. The fragment then swaps that
 * child in. getNavControlsState supplies only the toolbar title that the navigation container
 * shows for this screen.
 */
package app.model

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import app.media.state.NavControlsState
import app.pager.NavControlsFragment
import cluster.PoiClusterDelegate
import com.belralin.icutils.utils.toLiveData
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.maps.data.models.MapConfig
import com.cysanix.maps.data.models.MapOverlayConfig
import com.cysanix.maps.data.models.PoiCategory
import app.map.MapFragment3
import com.cysanix.tracker.core.models.Screen
import javax.inject.Inject
import tracking2.TrackingHelper

class MapFragment:NavControlsFragment(){

    /**
     * Assigned through the app component in initialize. If the activity is gone or its application
     * is not App, injection is skipped, and the later trackScreen call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var tracker: TrackingHelper

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on each view creation, so the screen is logged again when the fragment comes back
        // from the back stack.
        tracker.trackScreen(Screen(name = "Map"),this)

        //map categories
        val mapFragment = app.map.MapFragment.newInstance(
            MapFragment3::class,
            PoiClusterDelegate(),
            listOf(
                PoiCategory(
                    "transport", mapOf(Pair("en", "Transport")),
                    R.drawable.marker_transport,
                    null, null, 0,
                    R.drawable.ic_map_selected_icon_background,
                    R.drawable.ic_map_unselected_icon_background,
                    R.drawable.ic_map_selected_icon_background
                ),
                PoiCategory(
                    "toilets", mapOf(Pair("en", "Toilets")),
                    R.drawable.marker_toilets,
                    null, null, 0,
                    R.drawable.ic_map_selected_icon_background,
                    R.drawable.ic_map_unselected_icon_background,
                    R.drawable.ic_map_selected_icon_background
                ),
                PoiCategory(
                    "shop", mapOf(Pair("en", "Shop")),
                    R.drawable.marker_shop,
                    null, null, 0,
                    R.drawable.ic_map_selected_icon_background,
                    R.drawable.ic_map_unselected_icon_background,
                    R.drawable.ic_map_selected_icon_background
                ),
                PoiCategory(
                    "food", mapOf(Pair("en", "Food and Drink")),
                    R.drawable.marker_food_drink,
                    null, null, 0,
                    R.drawable.ic_map_selected_icon_background,
                    R.drawable.ic_map_unselected_icon_background,
                    R.drawable.ic_map_selected_icon_background
                ),
                PoiCategory(
                    "accessPoint", mapOf(Pair("en", "Access Point")),
                    R.drawable.marker_entry_point,
                    null, null, 0,
                    R.drawable.ic_map_selected_icon_background,
                    R.drawable.ic_map_unselected_icon_background,
                    R.drawable.ic_map_selected_icon_background
                ),
                PoiCategory(
                    "activity", mapOf(Pair("en", "Activity")),
                    R.drawable.marker_activity,
                    null, null, 0,
                    R.drawable.ic_map_selected_icon_background,
                    R.drawable.ic_map_unselected_icon_background,
                    R.drawable.ic_map_selected_icon_background
                ),
                PoiCategory(
                    "information", mapOf(Pair("en", "Facilities")),
                    R.drawable.marker_info_point,
                    null, null, 0,
                    R.drawable.ic_map_selected_icon_background,
                    R.drawable.ic_map_unselected_icon_background,
                    R.drawable.ic_map_selected_icon_background
                )
            ),
            //map configuration
            MapConfig(true, "WATFORDCCC.json",itemZoomLevel = 15.5f),
            MapOverlayConfig(
                R.drawable.stadium_map_overlay,
                51.64989,
                -.4016,
                140f,
                160f

            )
        )
        // The child is built with seven categories. They share the same selected and unselected
        // backgrounds and differ only in key, English label and marker drawable. The "information"
        // key is shown as "Facilities". replace removes any map already in the container, so
        // recreating the view swaps in a fresh child instead of stacking a second one. commit is
        // asynchronous, so the child appears once the pending transaction runs.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, mapFragment)
            .commit()

    }

    /**
     * The safe cast and safe calls make this a silent no-op when there is no activity or the
     * application is not App.
     */
    override fun initialize() {
        (activity?.application as? App)?.appComponent?.injectMapFragment(this)
    }

    override fun getNavControlsState(): LiveData<NavControlsState> {
        // A new LiveData holding a fixed state is made on each call. getString needs the fragment
        // to be attached to a context.
        return NavControlsState(toolbarTitle = getString(R.string.toolbar_map_title)).toLiveData()
    }


    override fun onDestroyView() {
        // Only calls super, because the child map fragment is managed by childFragmentManager.
        super.onDestroyView()
    }
}
