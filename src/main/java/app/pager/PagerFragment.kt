/*
 * Abstract base that shows the subclass's tabs array as ViewPager pages with a linked TabLayout.
 * After the view is inflated, setupPager attaches an adapter backed by the child fragment manager.
 * It links the tab layout and registers this fragment as the tab listener. Each tab then gets a
 * custom text view, and the selection callbacks swap its colours between the selected and
 * unselected styles.
 */
package app.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cysanix.football.watford.R.id as ViewIds
import com.google.android.material.tabs.TabLayout
import com.cysanix.football.watford.R
import androidx.core.content.ContextCompat

abstract class PagerFragment : NavControlsFragment(), TabLayout.OnTabSelectedListener {

    /**
     * Supplied by subclasses; array order is page order, and each entry's tabName becomes the tab
     * title.
     */
    abstract val tabs: Array<TabMetaData>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pager, container, false)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * Selected style: dark primary background and white text on the custom view's text1; the
     * null-checked calls do nothing for tabs without a custom view.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView?.setBackgroundColor(ContextCompat.getColor(requireContext(), com.cysanix.partners.R.color.colorPrimaryDark))
        tab.customView?.findViewById<TextView>(android.R.id.text1)?.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // Unselected style: faded primary background with dark primary text.
        tab.customView?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryFade))
        tab.customView?.findViewById<TextView>(android.R.id.text1)?.setTextColor(ContextCompat.getColor(requireContext(), com.cysanix.partners.R.color.colorPrimaryDark))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPager()
    }

    /**
     * Defaults to the tabs property; subclasses may override it or pass another array.
     */
    open fun setupPager(tabs: Array<TabMetaData> = this.tabs) {
        requireView().findViewById<ViewPager>(ViewIds.viewPager).adapter = PagerAdapter(childFragmentManager, tabs)
        val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tabLayout)
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be
        // applied after it.
        tabLayout.setupWithViewPager(requireView().findViewById(ViewIds.viewPager))
        tabLayout.addOnTabSelectedListener(this)
        val count = (requireView().findViewById<ViewPager>(ViewIds.viewPager).adapter as PagerAdapter).count
        for (i in 0 until count) {
            tabLayout.getTabAt(i)?.let {
                // The title is set after the custom view so that it lands in the layout's text1.
                it.setCustomView(R.layout.layout_tab_text)
                it.setText((requireView().findViewById<ViewPager>(ViewIds.viewPager).adapter as PagerAdapter).getPageTitle(i))
                // The first tab starts out selected, so give it the selected styling
                if (i == 0) onTabSelected(it)
            }
        }
    }

    /**
     * Serves the TabMetaData entries by position; the page count equals the array size.
     */
    class PagerAdapter(fm: FragmentManager, val tabs: Array<TabMetaData>) : FragmentStatePagerAdapter(fm) {

        override fun getCount() = tabs.size

        /**
         * Returns the fragment instance stored in the entry rather than creating a new one.
         */
        override fun getItem(position: Int) = tabs[position].fragment

        override fun getPageTitle(position: Int): CharSequence? = tabs[position].tabName

        // Pages are always treated as changed so they are rebuilt on data set changes
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }
    }
}
