/*
 * Opens the travel screen the way the More menu does. MoreViewModel posts a TravelEvent built from
 * TravelContentProvider on a NavigationEventBus, and that event's info and data are passed to
 * TravelFragment inside InfoHost. The tests check the cards and title taken from string resources,
 * the map button's intent aimed at the maps app, and the error toast shown when no activity can
 * take that intent.
 */
package info

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.media.state.NavigationEventBus
import app.media.state.TravelEvent
import app.more.MoreViewModel
import app.travel2.TravelContentProvider
import com.cysanix.football.watford.R
import com.cysanix.network.core.ICNetwork
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import travel.TravelFragment

@RunWith(RobolectricTestRunner::class)
class TravelScreenTest {

    private fun openTravel(): InfoHost {
        val app = RuntimeEnvironment.getApplication()
        ICNetwork.init(app)
        val bus = NavigationEventBus()
        val posted = bus.events.test()
        MoreViewModel(bus, TravelContentProvider(app.resources)).openTravelMenu()
        // openTravelMenu must post exactly one event; single fails the test otherwise.
        val event = posted.values().single() as TravelEvent
        return InfoHost.show(TravelFragment.newInstance(event.travelInfo, event.travelData))
    }

    @Test
    fun cardsComeFromTheTravelStringsAndTheMapButtonOpensGoogleMapsAtTheStadium() {
        val host = openTravel()

        val cards = host.findViewById<LinearLayout>(R.id.resourceTravelCards)
        // Nine cards are expected; the first card's title and the ninth card's body are compared
        // with their strings.
        assertEquals(9, cards.childCount)
        assertEquals(host.getString(R.string.travel_1_title), cards.getChildAt(0).findViewById<TextView>(R.id.travelCardTitle).text.toString())
        assertEquals(host.getString(R.string.travel_9_body), cards.getChildAt(8).findViewById<TextView>(R.id.travelCardBody).text.toString())
        assertEquals(host.getString(R.string.travel_stadium_name), host.findViewById<TextView>(R.id.travelScreenTitle).text.toString())

        host.findViewById<Button>(R.id.stadiumMapButton).performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.google.android.apps.maps", intent.`package`)
        assertEquals("geo:51.649754,-0.401348?q=Stadium", intent.data.toString())
    }

    @Test
    fun withoutGoogleMapsTheScreenSaysSo() {
        val host = openTravel()
        // checkActivities(true) makes starting an activity fail when no installed activity
        // resolves the intent, so the maps intent cannot open and the screen must show its error
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)

        host.findViewById<Button>(R.id.stadiumMapButton).performClick()

        assertEquals(host.getString(R.string.ic_travel_maps_error), ShadowToast.getTextOfLatestToast())
    }
}
