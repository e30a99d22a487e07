/*
 * Shows a match centre: a score header above a tabbed pager of match sections, where the set of
 * tabs depends on flags in the view model. Dependencies are injected in initialize, and the view
 * model is created in setUpListeners from the injected factory. Once the view exists, observers
 * register, and onResume asks the view model to load data for the match id taken from the
 * arguments. Each uiEvents event rebuilds the whole pager through setupPager, which reads the
 * flags through createTabs. The viewModel field must be assigned before onResume or any rebuild
 * reads it.
 */
package app.garremex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import events.EventObserver
import com.google.android.material.tabs.TabLayout
import com.belralin.icutils.utils.liveDataOf
import com.belralin.icutils.utils.observeData
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.opta.football.match.score.ScoreView
import com.cysanix.tracker.core.models.Screen
import app.match.fragments.CommentaryFragment
import app.match.fragments.EventsFragment
import app.match.fragments.LineupsFragment2
import app.match.fragments.StatsFragment
import app.media.state.NavControlsState
import app.zenralor.MotmPollFragment
import app.pager.NavControlsFragment
import app.pager.TabMetaData as TabMetaData2
import app.related.RelatedArticlesFragment
import javax.inject.Inject
import tracking2.TrackingHelper

class GarreMexFragment2: NavControlsFragment(), TabLayout.OnTabSelectedListener {

    @Inject
    lateinit var viewModelFactory: MatchViewModelFactory

    @Inject
    lateinit var tracker: TrackingHelper

    private lateinit var viewModel: MatchViewModel

    /**
     * Read lazily from the arguments set by newInstance; if it is absent, the first access throws
     * IllegalArgumentException.
     */
    private val matchId by lazy {
        arguments?.getString(ARG_MATCH_ID) ?: throw IllegalArgumentException("Required value was null.")
    }

    override fun getNavControlsState() = liveDataOf(
        NavControlsState(toolbarTitle = getString(R.string.toolbar_match_center_title))
    )

    /**
     * If the activity is missing or its application is not App, nothing is injected, and the later
     * use of the lateinit fields throws.
     */
    override fun initialize() {
        (activity?.application as? App)?.appComponent?.injectGarreMexFragment2(this)
    }

    override fun setUpListeners() {
        // Scoped to this fragment and built by the injected factory, so injection must already
        // have happened.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MatchViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match_centre, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning to the screen reloads the match.
        viewModel.loadMatchData(matchId)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}

    /**
     * Mirrors onTabSelected: the faded background with dark text marks an inactive tab. The text
     * is restyled only if the custom view holds an android.R.id.text1 TextView.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryFade))
        val tabTextView = tab.customView?.findViewById<View>(android.R.id.text1) as? TextView
        tabTextView?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.cysanix.partners.R.color.colorPrimaryDark
            )
        )
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView?.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                com.cysanix.partners.R.color.colorPrimaryDark
            )
        )
        val tabTextView = tab.customView?.findViewById<View>(android.R.id.text1) as? TextView
        tabTextView?.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
    }

    private fun setupPager() {
        val tabs = createTabs()
        val pager = requireView().findViewById<ViewPager>(R.id.viewPager).apply {
            // Keeps every page alive off screen: with 6 tabs, 5 pages are retained.
            offscreenPageLimit = tabs.size - 1
        }
        val contentScreens = tabs.map {
            Screen(it.trackingName, matchId)
        }.toList()
        // The screens are listed in tab order and each is keyed by its tracking name plus the
        // match id, so pager positions map to tracked screens.
        tracker.trackViewPager(contentScreens, pager, this)
        pager.adapter = PagerAdapter(childFragmentManager, tabs)
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout).apply {
            setupWithViewPager(pager)
            addOnTabSelectedListener(this@GarreMexFragment2)
            // Fixed tabs when they fit, scrollable otherwise
            tabMode = if (createTabs().size < 5) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
            // In fixed mode the tab bar is stretched to full width. For example, 4 tabs are fixed,
            // while 5 or 6 scroll.
            if (tabMode == TabLayout.MODE_FIXED) {
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            }
        }
        val adapter = pager.adapter as PagerAdapter
        // Custom views are applied after setupWithViewPager has created the tabs. The listener is
        // added after tab 0 is already selected, so tab 0 gets no callback and is styled here by
        // hand. Other tabs keep the layout's own look until they are first unselected.
        for (i in 0 until adapter.count) {
            tabLayout.getTabAt(i)?.apply {
                setCustomView(R.layout.opta__layout_tab_text)
                text = adapter.getPageTitle(i)
                i.takeIf { it == 0 }?.let { onTabSelected(this) }
            }
        }
    }

    private fun createTabs(): Array<TabMetaData2> {
        // The base order is Events, Commentary, Lineups, Stats.
        val tabs = mutableListOf(
            TabMetaData2(getString(R.string.match_events_tab), "Match - Events", EventsFragment()),
            TabMetaData2(
                getString(R.string.match_commentary_tab),
                "Match - Commentary",
                CommentaryFragment()
            ),
            TabMetaData2(getString(R.string.match_teams_tab), "Match - Lineups", LineupsFragment2()),
            TabMetaData2(getString(R.string.match_stats_tab), "Match - Stats", StatsFragment())
        )
        // A null value counts as closed, and the poll tab is appended last.
        if (viewModel.motmVoteOpen.value == true) {
            // The poll of this screen's match id, the one motmVoteOpen was read from: the match
            // itself may not have loaded yet.
            val motmFragment = MotmPollFragment.newInstance(matchId)
            tabs.add(TabMetaData2(getString(R.string.match_motm_tab), "Match - MOTM", motmFragment))
        }

        // Related goes to index 0. With both flags set, the order is Related, Events, Commentary,
        // Lineups, Stats, MOTM, which makes 6 tabs and so scrollable mode.
        viewModel.hasRelatedArticles.value?.takeIf { it }?.let {
            val articlesFragment = RelatedArticlesFragment()
            tabs.add(
                0,
                TabMetaData2(getString(R.string.match_related_tab), "Match - Related", articlesFragment)
            )
        }
        return tabs.toTypedArray()
    }

    private fun observeTabRefresh() {
        // Tied to the view lifecycle, so rebuilds stop when the view is destroyed. Each rebuild
        // reflects the flags at that moment.
        viewModel.uiEvents.observe(viewLifecycleOwner, EventObserver {
            setupPager()
        })
    }

    private fun observeMatch() {
        // Each match emission replaces the score header's match.
        viewModel.match.observeData(viewLifecycleOwner) { match ->
            requireView().findViewById<ScoreView>(R.id.scoreView).match = match
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeTabRefresh()
        observeMatch()
    }

    companion object {

        private const val ARG_MATCH_ID = "ARG_MATCH_ID"

        /**
         * This is how the match id reaches the fragment; without it, matchId throws on first use.
         */
        fun newInstance(matchId: String): GarreMexFragment2 {
            return GarreMexFragment2().apply {
                arguments = Bundle().apply {
                    putString(ARG_MATCH_ID, matchId)
                }
            }
        }
    }

    inner class PagerAdapter(fragmentManager: FragmentManager, tabs: Array<TabMetaData2>):
        FragmentPagerAdapter(fragmentManager) {

        private val tabs = tabs

        override fun getPageTitle(position: Int) = tabs[position].tabName
        override fun getCount() = tabs.size
        override fun getItem(position: Int) = tabs[position].fragment
        /**
         * The item id is derived from the tab's tracking name rather than its position, so
         * inserting Related at index 0 shifts positions without changing the other tabs' ids.
         */
        override fun getItemId(position: Int) = tabs[position].trackingName.hashCode().toLong()
    }
}
