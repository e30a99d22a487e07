/*
 * Checks screen-view tracking for paged screens, once with ScreenPagerObserver on a ViewPager2 and
 * once with TrackingHelper.trackViewPager on a ViewPager. Each test records the
 * BroadcastScreenView events posted on Tracker.broadcaster while pages change, then compares the
 * screen names in order. Page positions 0 to 2 map by index to the three screens.
 */
package tracking

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.cysanix.tracker.core.ScreenPagerObserver
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.models.BroadcastScreenView
import com.cysanix.tracker.core.models.Screen
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.LongRef
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tracking2.TrackingHelper

@RunWith(RobolectricTestRunner::class)
class PagerTrackingTest {

    private val screens = listOf(Screen("Overview"), Screen("Lineups"), Screen("Stats"))
    /**
     * Each test gets its own started activity, with a fragment attached that the trackers observe.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val fragment = Fragment().also {
        controller.get().supportFragmentManager.beginTransaction().add(it, "f").commitNow()
    }

    /**
     * The test subscriber is attached before the block runs and disposed after it. Only views
     * posted while the block runs are returned, even though the broadcaster is shared.
     */
    private fun postedScreens(block: () -> Unit): List<String> {
        val views = Tracker.broadcaster.subject.ofType(BroadcastScreenView::class.java).test()
        block()
        views.dispose()
        return views.values().map { it.screen!!.name }
    }

    @Test
    fun pagerObserverTracksThePageLeftAndThenTheSelectedPage() {
        val pager = ViewPager2(controller.get()).apply {
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, type: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun getItemCount() = screens.size
            }
        }
        // These refs are handed to both the observer and its page callback, so both read and
        // update the same start time and last position.
        val startTime = LongRef()
        val lastPosition = IntRef()
        val observer = ScreenPagerObserver().apply {
            viewPager = pager
            this.fragment = this@PagerTrackingTest.fragment
            this.startTime = startTime
            this.lastPosition = lastPosition
            this.screens = this@PagerTrackingTest.screens
            pageChangeCallback = TrackingPageChangeCallback(screens, fragment, startTime, lastPosition)
        }

        val posted = postedScreens {
            fragment.lifecycle.addObserver(observer)
            // Jumping from page 0 to page 2 posts "Overview", the page that was left.
            pager.setCurrentItem(2, false)
            // Pausing posts the page on view, "Stats".
            controller.pause()
            // After the pause, changing the page posts nothing. The expected list therefore has
            // two names, not three.
            pager.setCurrentItem(1, false)
        }

        assertEquals(listOf("Overview", "Stats"), posted)
    }

    @Test
    fun viewPagerFromHelperTracksEachPageLeftAndTheLastOnDetach() {
        val pager = ViewPager(controller.get()).apply {
            adapter = object : PagerAdapter() {
                override fun getCount() = screens.size
                override fun isViewFromObject(view: View, item: Any) = view === item
                override fun instantiateItem(container: ViewGroup, position: Int) = View(container.context).also { container.addView(it) }
                override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
            }
        }
        // Setting the pager as content attaches it to the window so it creates its pages.
        controller.get().setContentView(pager)
        TrackingHelper(Tracker.broadcaster).trackViewPager(screens, pager, fragment)

        val posted = postedScreens {
            // Moving to 1 and then to 2 posts "Overview" and then "Lineups".
            pager.setCurrentItem(1, false)
            pager.setCurrentItem(2, false)
            // Replacing the content detaches the pager, which posts the last page, "Stats".
            controller.get().setContentView(View(controller.get()))
        }

        assertEquals(listOf("Overview", "Lineups", "Stats"), posted)
    }
}
