/*
 * Gives tests a bare activity whose whole content is a FrameLayout with id CONTAINER, and show
 * sets such an activity up and puts the given fragment into that container.
 */
package info

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A plain activity that shows one fragment, as MainActivity's container does. */
class InfoHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.cysanix.football.watford.R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
    }

    companion object {
        const val CONTAINER = 0x7f0affff

        fun show(fragment: Fragment): InfoHost {
            val host = Robolectric.buildActivity(InfoHost::class.java).setup().get()
            host.supportFragmentManager.beginTransaction().replace(CONTAINER, fragment).commitNow()
            // commitNow has already created the fragment's view, and running the queued
            // main-looper tasks lets work the fragment posted at start finish before callers read
            // its views.
            shadowOf(Looper.getMainLooper()).idle()
            return host
        }

    }
}
