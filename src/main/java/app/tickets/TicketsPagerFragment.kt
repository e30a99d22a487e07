/*
 * Hosts a two-page ViewPager2 with tabs, showing MyTicketsFragment at position 0 and
 * MembershipsFragment at position 1. Each page is built with the callbacks given to newInstance.
 * The callbacks live in plain fields, while the starting tab is stored in the arguments Bundle.
 * setupPager runs from onViewCreated: it sets the adapter, posts a runnable that jumps to the
 * stored tab once, and attaches TabLayoutMediator to set the tab titles. After that jump the
 * stored position is replaced with -1, so later view recreations leave the pager where it is.
 */
package app.tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.ticketing.membership.MembershipItem as MembershipData
import app.ticketing.membership.MembershipsFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.cysanix.ticketing.data.model.TicketWalletEventData
import app.databinding.TabPagerBinding as TicketingFragmentTicketsPagerBinding
import ticketing2.AppResources
import viewbinding.viewBinding

class TicketsPagerFragment : Fragment() {

    /**
     * These are set only by newInstance and handed to the child pages by
     * PagerAdapter.createFragment.
     */
    private var ticketSelectedListener: ((wallet: TicketWalletEventData) -> Unit)? = null
    private var walletEventListener: ((item: MembershipData) -> Unit)? = null
    private var findTicketsListener: (() -> Unit)? = null
    private var retryListener: (() -> Unit)? = null

    private var binding by viewBinding(BindViewFunction)

    /**
     * The runnable is posted to the pager so it runs after the adapter is set. For example, with
     * newInstance(selectedPosition = 1) the first run smooth-scrolls to tab 1 and stores -1, so a
     * later onViewCreated returns early.
     */
    private class ScrollToSelectedRunnable(
        private val pager: ViewPager2,
        private val fragment: TicketsPagerFragment,
        adapter: PagerAdapter
    ) : Runnable {
        override fun run() {
            // -1 marks the initial position as already applied
            if (fragment.readSelectedPosition() == -1) {
                return
            }
            pager.setCurrentItem(fragment.readSelectedPosition(), true)
            fragment.arguments?.putInt(SELECTED_POSITION_KEY, -1)
        }
    }

    /**
     * The title is looked up by tab position. With the two-element list from setupPager, positions
     * 0 and 1 get titles, and any other index would throw.
     */
    private class TabTitleStrategy(private val titles: List<*>) :
        TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            tab.setText(titles[position] as CharSequence?)
        }
    }

    private fun setupPager() {
        val titles = listOf(
            getString(AppResources.tickets_tab_my_tickets),
            getString(AppResources.tickets_tab_memberships)
        )
        val myTicketsFragment = PagerAdapter(this)
        val viewPagerContainer = binding.viewPager
        viewPagerContainer.adapter = myTicketsFragment
        // With only two pages, a limit of 2 keeps both pages alive while swiping.
        viewPagerContainer.offscreenPageLimit = 2
        viewPagerContainer.post(ScrollToSelectedRunnable(pager = viewPagerContainer, fragment = this, adapter = myTicketsFragment))
        val titlesWithCount = TabTitleStrategy(titles)
        TabLayoutMediator(binding.tabLayout, binding.viewPager, titlesWithCount).attach()
    }

    /**
     * getInt yields 0 when the key is missing, so requireNotNull throws only when the arguments
     * Bundle is null.
     */
    private fun readSelectedPosition(): Int = requireNotNull(arguments?.getInt(SELECTED_POSITION_KEY))

    companion object Factory {
        private const val SELECTED_POSITION_KEY = "SELECTED_POSITION_KEY"

        fun newInstance(
            ticketSelectedListener: ((wallet: TicketWalletEventData) -> Unit)? = null,
            walletEventListener: ((item: MembershipData) -> Unit)? = null,
            findTicketsListener: (() -> Unit)? = null,
            retryListener: (() -> Unit)? = null,
            selectedPosition: Int = 0
        ): TicketsPagerFragment {
            val fragment = TicketsPagerFragment().apply {
                arguments = Bundle().apply {
                    // The default of 0 opens the first tab.
                    putInt(SELECTED_POSITION_KEY, selectedPosition)
                }
            }
            fragment.ticketSelectedListener = ticketSelectedListener
            fragment.walletEventListener = walletEventListener
            fragment.findTicketsListener = findTicketsListener
            fragment.retryListener = retryListener
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        // The inflated binding is stored through the viewBinding delegate before its root is
        // returned to the framework.
        return TicketingFragmentTicketsPagerBinding.inflate(inflater)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPager()
    }

    inner class PagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        /**
         * This must match the two titles in setupPager and the two cases handled in
         * createFragment.
         */
        override fun getItemCount() = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> MyTicketsFragment.create(ticketSelectedListener, findTicketsListener)
                // findTicketsListener is shared by both pages, and retryListener goes only to the
                // memberships page.
                1 -> MembershipsFragment.create(walletEventListener, findTicketsListener, retryListener)
                else -> throw UnsupportedOperationException()
            }
        }
    }

    /**
     * Binds an already inflated view, for use by the viewBinding delegate.
     */
    private object BindViewFunction : (View) -> TicketingFragmentTicketsPagerBinding {
        override fun invoke(view: View): TicketingFragmentTicketsPagerBinding =
            TicketingFragmentTicketsPagerBinding.bind(view)
    }
}
