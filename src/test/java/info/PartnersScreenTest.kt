/*
 * Checks the partners list that ICPartners.get builds, with BackendStandIn started first. For team
 * "1" the list shows three cards in order, an empty name row is hidden, and tapping a card starts
 * a VIEW intent for its link. A second test saves the screen, makes a screen for team "2", then
 * restores the saved screen in a new activity and expects its three partners back.
 */
package info

import com.cysanix.opta.OptaTestSetup.waitUntil
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.cysanix.partners.ICPartners
import com.cysanix.partners.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The tall screen qualifier leaves room for all three cards to be laid out as children at the same
 * time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class PartnersScreenTest {

    @Test
    fun partnersOfTheTeamAreListedInIndexOrderAndOpenTheirLink() {
        BackendStandIn.start()
        val host = InfoHost.show(ICPartners.get("1"))
        val list = host.findViewById<RecyclerView>(R.id.ic_partners__recyclerView)
        // Both counts are awaited because getChildAt below reads child views, and those exist only
        // after layout, not as soon as the adapter has items.
        waitUntil { list.adapter!!.itemCount == 3 && list.childCount == 3 }

        val names = (0 until 3).map { list.getChildAt(it).findViewById<TextView>(R.id.ic_partners__partnerNameTv) }
        assertEquals(listOf("Main Sponsor", "Kit Maker", ""), names.map { it.text.toString() })
        // a partner without a name hides its name row; its title still shows
        assertEquals(View.GONE, names[2].visibility)
        assertEquals("Official travel partner", list.getChildAt(2).findViewById<TextView>(R.id.ic_partners__partnerTitleTv).text.toString())

        list.getChildAt(0).findViewById<View>(R.id.ic_partners__cardView).performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://partners.example/main", opened.dataString)
    }

    @Test
    fun aRestoredPartnersScreenListsItsOwnTeamAfterAnotherTeamsScreenWasMade() {
        BackendStandIn.start()
        val first = Robolectric.buildActivity(InfoHost::class.java).setup()
        first.get().supportFragmentManager.beginTransaction().replace(InfoHost.CONTAINER, ICPartners.get("1")).commitNow()
        val saved = Bundle().also { first.saveInstanceState(it) }
        // The screen for team "2" is created between saving and restoring, so the restored screen
        // has to keep its own team from its saved state.
        ICPartners.get("2")

        // the saved screen comes back in a new activity, as after the process was ended
        val list = Robolectric.buildActivity(InfoHost::class.java).setup(saved).get().findViewById<RecyclerView>(R.id.ic_partners__recyclerView)

        waitUntil { list.adapter!!.itemCount == 3 }
    }
}
