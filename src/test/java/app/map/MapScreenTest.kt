package app.map

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.maps.MapsRepositoryHolder
import app.maps.R
import backend.BackendStandIn
import cluster.PoiClusterDelegate
import com.cysanix.maps.data.models.MapConfig
import com.cysanix.maps.data.models.Poi
import com.cysanix.maps.data.models.PoiCategory
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.OptaTestSetup.waitUntil
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.algo.StaticCluster
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class MapScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each category gets only an English name, and all three categories share the same selected
     * and unselected backgrounds.
     */
    private fun category(id: String, name: String, icon: Int) = PoiCategory(
        id, mapOf("en" to name), icon, null, null, 0,
        R.drawable.ic_map_selected_icon_background, R.drawable.ic_map_unselected_icon_background
    )

    /**
     * The order here matches the category order of the POIs expected in the first test.
     */
    private val categories = listOf(
        category("transport", "Transport", R.drawable.marker_transport),
        category("toilets", "Toilets", R.drawable.marker_toilets),
        category("food", "Food and Drink", R.drawable.marker_food_drink)
    )

    /**
     * Set by openMap and kept so the recreation test can call recreate on the same controller.
     */
    private lateinit var host: ActivityController<AppCompatActivity>

    /**
     * Advances the main looper's clock by the given time and runs the tasks that fall due; with 0
     * it runs only the tasks already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The map screen with its POIs loaded, as MapFragment2 loads them once the map has loaded. */
    private fun openMap(): Pair<MapViewModel, View> {
        BackendStandIn.start()
        ICNetwork.init(app)
        MapsRepositoryHolder.initialize(app)
        val map = MapFragment.newInstance(MapFragment3::class, PoiClusterDelegate(), categories, MapConfig(false, "WATFORDCCC.json"), null)
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, map).commitNow()
        idle()
        val viewModel = ViewModelProviders.of(map)[MapViewModel::class.java]
        // the map itself does not render here, so its loaded callback never comes
        viewModel.loadPois(map.getMapConfig().poiPath, map.getMapCategories())
        waitUntil { viewModel.poisEvent.value != null }
        // Returns the view of the MapFragment3 child, because the filter button and panel are
        // found in it.
        return viewModel to map.childFragmentManager.fragments.first { it is MapFragment3 }.requireView()
    }

    /** Opens the filter panel, taps the rows whose names match, and applies the panel's choice. */
    private fun filter(ui: View, tap: (String) -> Boolean) {
        ui.findViewById<View>(R.id.ic_maps_filter_button).performClick()
        // Opening the panel takes time on the looper clock; idling 400 ms lets it finish so the
        // recycler has rows to tap.
        idle(400)
        // Only rows attached as children are visited, so every category must fit on the
        // w360dp-h800dp screen set in @Config.
        val rows = ui.findViewById<RecyclerView>(R.id.ic_maps_filter_recycler)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .filter { tap(it.findViewById<TextView>(R.id.ic_map_filter_text).text.toString()) }
            .forEach { it.performClick() }
        // Tapping the fade layer closes the panel, which applies the choice; the second 400 ms
        // idle lets the close finish.
        ui.findViewById<View>(R.id.ic_maps_filter_panel_fade).performClick()
        idle(400)
    }

    @Test
    fun mapLoadsThePoisFromTheServerAndFiltersThemByCategory() {
        val (viewModel, ui) = openMap()

        // the filter panel starts with every category on: a POI of no category is left out
        assertEquals(listOf("transport", "transport", "toilets", "toilets", "food", "food"),
            viewModel.poisEvent.value!!.peek().map { it.category?.category })

        // Taps every row except Toilets, so every category but toilets is switched off.
        filter(ui) { it != "Toilets" }

        // Only the two toilet POIs are expected to remain.
        assertEquals(listOf("Toilets, Graham Taylor Stand", "Toilets, Rookery Stand"), viewModel.poisEvent.value!!.peek().map { it.title })
    }

    @Test
    fun aRecreatedMapScreenBuildsItsMapAndPanelAgain() {
        openMap()

        // recreate() rebuilds the activity, and the restored MapFragment is expected to be the
        // only fragment in the new manager.
        val map = host.recreate().get().supportFragmentManager.fragments.single() as MapFragment
        idle()

        // Passes only if the recreated MapFragment has a MapFragment3 child again and that child
        // has a view.
        assertTrue(map.childFragmentManager.fragments.any { it is MapFragment3 && it.view != null })
    }

    @Test
    fun turningEveryCategoryOffShowsEveryPoi() {
        val (viewModel, ui) = openMap()

        // Every row is tapped, so every category ends up off.
        filter(ui) { true }

        // 12 is more than the 6 POIs shown with every category on, so with none chosen the POIs of
        // no category are included too.
        assertEquals(12, viewModel.poisEvent.value!!.peek().size)
    }

    @Test
    fun aGroupIsDrawnAsOneClusterFromTheMinimumSizeOn() {
        val delegate = PoiClusterDelegate()
        // Builds a cluster of the given number of identical POIs at a single point.
        fun cluster(size: Int) = StaticCluster<Poi>(LatLng(51.65, -0.40)).apply {
            repeat(size) { add(Poi(51.65, -0.40, "food")) }
        }

        // Two POIs are below the threshold, a cluster of exactly ic_maps_min_cluster_size is drawn
        // as a cluster, and a null cluster never is.
        assertFalse(delegate.shouldCluster(cluster(2), app))
        assertTrue(delegate.shouldCluster(cluster(app.resources.getInteger(R.integer.ic_maps_min_cluster_size)), app))
        assertFalse(delegate.shouldCluster(null, app))
    }
}
