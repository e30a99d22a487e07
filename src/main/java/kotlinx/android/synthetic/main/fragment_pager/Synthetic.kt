/*
 * Stand-in for the Kotlin Android Extensions synthetic view properties of layout fragment_pager
 * (the kotlin-android-extensions compiler plugin, which Kotlin 2 no longer has): each property
 * finds its view by id in the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_pager

import androidx.fragment.app.Fragment
import com.cysanix.football.watford.R

val Fragment.viewPager: androidx.viewpager.widget.ViewPager
    get() = requireView().findViewById(R.id.viewPager)
