/*
 * Hosts the match-centre screen: a ViewPager of match tabs with a TabLayout whose selected tab is
 * restyled. The fragment's view model loads the man-of-the-match poll state. Each value it emits
 * rebuilds the pager, so the tab list can include or drop the MOTM tab. getTabs turns the
 * supported tab list into title/fragment pairs. It is used both to fill PagerAdapter and, in
 * trackScreen, to find which fragment type sits at the current page, so both see the same order.
 */
package com.cysanix.opta.football.match.main.ui.master

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.cysanix.opta.football.match.ICMatch
import com.cysanix.opta.football.match.ICMatchTab
import com.cysanix.opta.football.match.R
import com.cysanix.opta.football.match.main.ui.detail.MatchCommentaryFragment
import com.cysanix.opta.football.match.main.ui.detail.MatchEventsFragment
import com.cysanix.opta.football.match.main.ui.detail.MatchLineupsFragment
import com.cysanix.opta.football.match.main.ui.detail.MatchStatsFragment
import kotlinx.android.synthetic.main.opta__fragment_match_centre.*
import app.zenralor.MotmPollFragment

/**
 * Listens to its own TabLayout so that selected and unselected tabs swap background, font and text
 * colour.
 */
class GarreMexFragment : Fragment(), TabLayout.OnTabSelectedListener {

    /**
     * Set in onCreate, so any code that reads it must run after onCreate.
     */
    private lateinit var viewModel: GarreMexViewModel

    companion object {
        private const val ARG_MATCH_ID = "ARG_MATCH_ID"
        private const val ARG_SUPPORTED_TABS = "ARG_SUPPORTED_TABS"

        /**
         * Packs the match id and a copy of the tab list into the arguments bundle, which the lazy
         * properties below read back.
         */
        fun newInstance(matchId: String, supportedTabs: List<ICMatchTab>): GarreMexFragment {
            return GarreMexFragment().apply {
                val args = Bundle().apply {
                    putString(ARG_MATCH_ID, matchId)
                    putSerializable(ARG_SUPPORTED_TABS, ArrayList(supportedTabs))
                }
                arguments = args
            }
        }
    }

    /**
     * Throws when the fragment was built without a match id, for example without going through
     * newInstance.
     */
    private val matchId: String by lazy { requireNotNull(arguments?.getString(ARG_MATCH_ID)) }
    /**
     * Falls back to an empty list when the argument is absent, which leaves the pager with no
     * tabs.
     */
    private val supportedTabs: List<ICMatchTab> by lazy {
        arguments?.getParcelableArrayList<ICMatchTab>(ARG_SUPPORTED_TABS)
            ?: listOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The factory receives matchId, so the view model starts loading that match as soon as it
        // is first created.
        viewModel = ViewModelProviders.of(
            this,
            ICMatch.Injection.provideGarreMexViewModelFactory(matchId)
        ).get(GarreMexViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.opta__fragment_match_centre, container, false)
    }

    /**
     * The pager is not built here; it waits for the first motmVoteOpen value.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackScreen()
        observeMotmVoteOpen()
    }

    /**
     * Tied to viewLifecycleOwner, so updates stop when the view is destroyed, and each emission
     * rebuilds the pager.
     */
    private fun observeMotmVoteOpen() {
        viewModel.motmVoteOpen.observe(
            viewLifecycleOwner,
            Observer { setupPager() }
        )
    }

    private fun setupPager() {
        with(viewPager) {
            // Builds a new adapter from a fresh getTabs call, so the tab list reflects the current
            // motmVoteOpen value.
            adapter = PagerAdapter(childFragmentManager, getTabs())
        }

        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(this)

        // Sends a screen-view event on every page change, in addition to the one sent from
        // onViewCreated.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                trackScreen()
            }
        })

        // Apply custom tab view
        for (i in 0 until (viewPager.adapter as PagerAdapter).count) {
            // Tabs are replaced with a custom text layout, so the styling in
            // onTabSelected/onTabUnselected finds android.R.id.text1 inside it.
            tabLayout.getTabAt(i)?.let { tab ->
                tab.setCustomView(R.layout.opta__layout_tab_text)
                tab.text = (viewPager.adapter as PagerAdapter).getPageTitle(i)

                // Styles the first tab by hand, because it is already selected before its custom
                // view exists.
                if (i == 0) {
                    onTabSelected(tab)
                }
            }
        }
    }

    /**
     * Keeps the order of supportedTabs, except that the MOTM tab is inserted rather than appended.
     */
    private fun getTabs(): Array<Pair<String, Fragment>> {
        val fragments = mutableListOf<Pair<String, Fragment>>()

        supportedTabs.forEach {
            when (it) {
                ICMatchTab.COMMENTARY -> fragments.add(
                    resources.getString(R.string.ic_opta_match_tab_commentary_title) to MatchCommentaryFragment()
                )
                ICMatchTab.EVENTS -> fragments.add(
                    resources.getString(R.string.ic_opta_match_tab_events_title) to MatchEventsFragment()
                )
                ICMatchTab.STATS -> fragments.add(
                    resources.getString(R.string.ic_opta_match_tab_stats_title) to MatchStatsFragment()
                )
                ICMatchTab.LINEUPS -> fragments.add(
                    resources.getString(R.string.ic_opta_match_tab_lineups_title) to MatchLineupsFragment()
                )
                // Added only when the view model reports true, meaning the poll is active or has
                // votes; null or false leaves it out.
                ICMatchTab.MOTM -> {
                    // Add MOTM tab if motm poll is open for voting or if any vote count is over 0.
                    if (viewModel.motmVoteOpen.value == true) {
                        // Example: supportedTabs [COMMENTARY, EVENTS, MOTM] gives size 2 at this
                        // point, so MOTM lands at index 1 and Events moves to 2. If MOTM is listed
                        // first, size 0 puts it at index 0.
                        fragments.add(
                            minOf(1, fragments.size), // MOTM tab goes second
                            resources.getString(R.string.ic_opta_match_tab_motm_title) to MotmPollFragment.newInstance(
                                matchId
                            )
                        )
                    }
                }
            }
        }

        return fragments.toTypedArray()
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView?.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.ic_opta_tab_selected_background_color)
        )
        tab.customView?.findViewById<View>(android.R.id.text1)?.let {
            if (it is TextView) {
                it.typeface = ResourcesCompat.getFont(it.context, R.font.ic_opta_tabs_alternate_font_path)
                it.setTextColor(ContextCompat.getColor(requireContext(), R.color.ic_opta_tab_selected_text_color))
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.ic_opta_tab_default_background_color)
        )
        tab.customView?.findViewById<View>(android.R.id.text1)?.let {
            if (it is TextView) {
                it.typeface = ResourcesCompat.getFont(it.context, R.font.ic_opta_tabs_default_font_path)
                it.setTextColor(ContextCompat.getColor(requireContext(), R.color.ic_opta_tab_default_text_color))
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * Rebuilds the tab list only to read the type of the fragment at the current index, and posts
     * the matching tracking event.
     */
    fun trackScreen() {
        val tabs = getTabs()
        when (tabs[viewPager.currentItem].second) {
            is MatchCommentaryFragment -> viewModel.trackCommentary()
            is MatchEventsFragment -> viewModel.trackEvents()
            is MatchStatsFragment -> viewModel.trackStats()
            is MatchLineupsFragment -> viewModel.trackLineups()
            is MotmPollFragment -> viewModel.trackMotm()
        }
    }

    /**
     * getItem hands back a prebuilt instance. FragmentPagerAdapter asks for it only when the
     * FragmentManager holds no fragment for that tab's item id yet.
     */
    inner class PagerAdapter(
        fm: FragmentManager,
        private val tabs: Array<Pair<String, Fragment>>
    ) : FragmentPagerAdapter(fm) {

        /**
         * Returns the same instance the pair holds; FragmentPagerAdapter calls this only when it
         * has no fragment for this item id.
         */
        override fun getItem(position: Int): Fragment {
            return tabs[position].second
        }

        override fun getCount(): Int {
            return tabs.size
        }

        /**
         * The id depends only on the fragment's class name, so an adapter rebuilt for an existing
         * tab type finds the fragment already held.
         */
        override fun getItemId(position: Int): Long {
            return tabs[position].second.javaClass.name.hashCode().toLong()
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position].first
        }
    }
}
