/*
 * Base fragment that puts subclass-supplied tabs over a ViewPager, restyles tabs as they are
 * selected or unselected, and calls trackScreen on first display and on each page change.
 * setupPager installs an adapter over the child fragment manager, links the TabLayout to the
 * pager, then gives every tab a custom text view titled from its tab entry.
 */
package com.cysanix.opta.footballstandings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.cysanix.opta.footballstandings.R
import kotlinx.android.synthetic.main.opta__fragment_pager.*

abstract class PagerFragment : Fragment(), TabLayout.OnTabSelectedListener {

    // The second value of each entry is the tab title and the third is its page fragment; the
    // first is not read here.
    abstract fun getTabs(): Array<Triple<String, String, Fragment>>

    // MODE_FIXED also stretches the tab strip to full width in setupPager.
    @TabLayout.Mode
    abstract fun tabMode(): Int

    abstract fun getScreenName(): String

    abstract fun trackScreen()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.opta__fragment_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupPager()

        // Runs once for the initial page; later pages trigger it through the page change listener.
        trackScreen()
    }


    internal open fun setupPager() {
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        viewPager.adapter = PagerAdapter(childFragmentManager, getTabs())
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(this@PagerFragment)
        tabLayout.tabMode = tabMode()

        tabLayout.let { it ->
            if (it.tabMode == TabLayout.MODE_FIXED) {
                // The new params carry no constraints and replace those from the layout, giving
                // full width and wrapped height.
                it.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            }
        }

        viewPager.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                trackScreen()
            }
        })

        with (viewPager.adapter as PagerAdapter) {
            // Relies on setupWithViewPager having created one tab per page; setting the text again
            // fills the custom view's text1.
            for (i in 0 until count) {
                tabLayout.getTabAt(i)?.apply {
                    setCustomView(R.layout.opta__layout_tab_text)
                    text = getPageTitle(i)
                }
            }
        }
    }

    // region Tabs
    override fun onTabReselected(tab: TabLayout.Tab) {
        // Do nothing
    }

    // Restores default styling; a custom view without a text1 child only gets its background
    // reset.
    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.ic_opta_tab_default_background_color))
            findViewById<TextView>(android.R.id.text1)?.apply {
                typeface = ResourcesCompat.getFont(context, R.font.ic_opta_tabs_default_font_path)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.ic_opta_tab_default_text_color))
            }
        }
    }

    // Same as onTabUnselected but with the selected colours and the alternate font.
    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView?.apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.ic_opta_tab_selected_background_color))
            findViewById<TextView>(android.R.id.text1)?.apply {
                typeface = ResourcesCompat.getFont(context, R.font.ic_opta_tabs_alternate_font_path)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.ic_opta_tab_selected_text_color))
            }
        }
    }
    // endregion

    // region PagerAdapter
    internal inner class PagerAdapter(fm: FragmentManager,
                                      private val tabs: Array<Triple<String, String, Fragment>>) : FragmentPagerAdapter(fm) {
        override fun getCount() = tabs.size

        /**
         * Hands back the same fragment instance given in tabs rather than creating a new one.
         */
        override fun getItem(position: Int) = tabs[position].third

        override fun getPageTitle(position: Int) = tabs[position].second
    }
    // endregion
}
