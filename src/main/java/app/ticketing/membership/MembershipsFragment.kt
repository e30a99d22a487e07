/*
 * Shows a pull-to-refresh list of memberships, with a fallback panel holding a retry button when
 * no memberships are available. The view model gets the membership data source and publishes view
 * states. Each state is mapped to list items on a background dispatcher and then submitted on the
 * main thread, where the code also decides whether to show the fallback panel. Item clicks, the
 * toolbar menu action and the retry button all go to callbacks passed into create. Loading starts
 * when the view is created and runs again on each swipe-to-refresh.
 */
package app.ticketing.membership

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belralin.icutils.utils.systemDpToPx
import viewbinding.viewBinding
import app.databinding.SwipeRecyclerBinding as TicketingFragmentMembershipsBinding
import app.databinding.MatchHeaderBinding as TicketingMembershipsGenericStateBinding
import app.ticketing.membership.MembershipItem as MembershipData
import app.decor.Padding
import app.decor.ViewTypeSpacingDecoration
import ticketing2.R
import ticketing2.Ticketing
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MembershipsFragment : Fragment() {

    companion object {
        /**
         * Built once in the companion, so every instance of this fragment adds the same decoration
         * object to its list.
         */
        private val defaultSpacing = ViewTypeSpacingDecoration(
            defaultDecoration = Padding(systemDpToPx(16), systemDpToPx(8)),
            leadingSpacing = systemDpToPx(16),
            trailingSpacing = systemDpToPx(16)
        )

        /**
         * The callbacks are stored only in fields and not in the arguments bundle. A fragment the
         * framework creates in some other way has them null, which is why every call site uses
         * ?.invoke.
         */
        fun create(
            onMembershipSelected: ((MembershipData) -> Unit)?,
            onMenuActionTriggered: (() -> Unit)?,
            onRetry: (() -> Unit)?
        ): MembershipsFragment {
            return MembershipsFragment().apply {
                this.itemClickListener = onMembershipSelected
                this.menuActionListener = onMenuActionTriggered
                this.retryListener = onRetry
            }
        }
    }

    private val viewModel: MembershipsViewModel by viewModels { MembershipsViewModelFactory(Ticketing.membershipDataSource) }
    private var binding by viewBinding(TicketingFragmentMembershipsBinding::bind)
    /**
     * Bound to the root of the same inflated layout in onCreateView, so the fallback views sit
     * inside the list layout.
     */
    private lateinit var genericStateBinding: TicketingMembershipsGenericStateBinding

    private var itemClickListener: ((MembershipData) -> Unit)? = null
    private var menuActionListener: (() -> Unit)? = null
    private var retryListener: (() -> Unit)? = null
    /**
     * Holds the latest mapping coroutine so the next view state can cancel it.
     */
    private var mappingJob: Job? = null

    private fun showGenericState() = with(genericStateBinding) {
        contentGroup.visibility = View.VISIBLE
        // INVISIBLE rather than GONE, so the hidden image still takes up its space in the panel.
        imageView.visibility = View.INVISIBLE
        footerText.apply {
            visibility = View.VISIBLE
            setText(R.string.ticketing_memberships_state_footer)
        }
        titleText.apply {
            visibility = View.VISIBLE
            setText(R.string.ticketing_memberships_state_title)
        }
        primaryButton.apply {
            visibility = View.VISIBLE
            setText(R.string.ticketing_memberships_state_button)
            setOnClickListener { retryListener?.invoke() }
        }
        secondaryButton.visibility = View.GONE
    }

    private fun hideGenericState() = with(genericStateBinding) {
        contentGroup.visibility = View.GONE
    }

    private fun handleViewState(viewState: MembershipsViewModel.ViewState, adapter: MembershipAdapter) = with(binding) {
        // Items are built in the background, then handed to the adapter on the main thread
        mappingJob?.cancel()
        mappingJob = lifecycleScope.launch(Dispatchers.Default) {
            // A state with null memberships maps to an empty list, which clears the adapter.
            val items = MembershipMapper.toMembershipItems(viewState.memberships?.data.orEmpty()) {
                itemClickListener?.invoke(it)
            }

            withContext(Dispatchers.Main) {
                adapter.submitList(items)

                // Either flag shows the fallback panel and its retry button. Otherwise the panel's
                // content group is hidden.
                if (viewState.hasLoadedNoMemberships || viewState.hasNoCachedMemberships) {
                    showGenericState()
                } else {
                    hideGenericState()
                }
            }
        }

        // Set right away and not after mapping finishes, so the spinner follows the loading flag
        // without waiting on the background work.
        refreshLayout.isRefreshing = viewState.isLoading
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): SwipeRefreshLayout {
        val newBinding = TicketingFragmentMembershipsBinding.inflate(inflater)
        genericStateBinding = TicketingMembershipsGenericStateBinding.bind(newBinding.root)
        binding = newBinding
        return newBinding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.ticketing_memberships_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the menu action as handled. Any other item goes to the default
        // handling.
        if (item.itemId == R.id.ticketing_memberships_menu_action) {
            menuActionListener?.invoke()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The menu is offered only while the fragment is resumed and is removed again when it
        // pauses.
        setHasOptionsMenu(false)
    }

    override fun onResume() {
        super.onResume()
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = MembershipAdapter()

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter

            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            addItemDecoration(defaultSpacing)
        }

        binding.refreshLayout.apply {
            setOnRefreshListener {
                viewModel.loadData()
            }
        }

        // Loading is started before the observer is attached. Observing through viewLifecycleOwner
        // ties each observer and its adapter to the current view and stops it when that view is
        // destroyed.
        viewModel.loadData()
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            handleViewState(viewState, adapter)
        }
    }

}
