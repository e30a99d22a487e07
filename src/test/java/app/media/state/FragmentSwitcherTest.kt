/*
 * Verifies switchFragmentNow on a real FragmentManager. Non-exclusive switches push entries onto
 * the back stack. An exclusive switch clears the stack and makes the new fragment both primary and
 * the one in the container. A further exclusive switch to a fresh Tab leaves the current fragment
 * in place. Host only supplies an AppCompat theme and a container with the fixed id.
 */
package app.media.state

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FragmentSwitcherTest {

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so AppCompat accepts the activity.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
            // The container takes the CONTAINER id that every switch targets.
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    class Tab : Fragment()
    class Pushed : Fragment()

    @Test
    fun pushedScreensStackAndAnExclusiveSwitchClearsThemUnlessTheScreenIsAlreadyShown() {
        val fm = Robolectric.buildActivity(Host::class.java).setup().get().supportFragmentManager
        val home = Tab()
        fm.switchFragmentNow(home, CONTAINER, true)
        fm.switchFragmentNow(Pushed(), CONTAINER, false)
        fm.switchFragmentNow(Pushed(), CONTAINER, false)
        /**
         * The exclusive first switch adds no entry, so only the two pushed screens count.
         */
        assertEquals(2, fm.backStackEntryCount)

        val other = Tab()
        fm.switchFragmentNow(other, CONTAINER, true)
        assertEquals(0, fm.backStackEntryCount)
        assertSame(other, fm.primaryNavigationFragment)
        assertSame(other, fm.findFragmentById(CONTAINER))

        /**
         * A new Tab instance switched in exclusively does not replace other, so the container
         * still holds the same instance.
         */
        fm.switchFragmentNow(Tab(), CONTAINER, true)
        assertSame(other, fm.findFragmentById(CONTAINER))
    }

    private companion object {
        /**
         * The id is used for the container view and for every switch, so the two always match.
         */
        const val CONTAINER = 0x7f0a7001
    }
}
