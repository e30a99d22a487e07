/*
 * Hosts the partner list. On creation it takes a team id from its arguments, gets the view model
 * and starts observing its partner list. Once the view exists, it attaches the adapter, asks for
 * partners and reports a screen view. Results reach the adapter through the observer, and a card
 * tap opens the partner's url in a Chrome tab.
 */
package com.cysanix.partners.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cysanix.partners.ICPartners
import com.cysanix.partners.R
import com.cysanix.partners.di.Injection
import com.cysanix.partners.utils.Utils
import com.cysanix.tracker.core.Tracker
import com.cysanix.tracker.core.models.BroadcastScreenView
import com.cysanix.tracker.core.models.Screen

import kotlinx.android.synthetic.main.ic_partners__fragment_partners.view.*

class PartnersFragment : Fragment(), PartnersAdapter.OnPartnerClickedListener {
    private val adapter: PartnersAdapter by lazy { PartnersAdapter(this) }
    private lateinit var viewModel: PartnersViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection reads the shared team id: this fragment's own replaces one that a later get() set or a new process lacks.
        arguments?.getString("teamId")?.let { ICPartners.teamId = it }
        // The view model must exist before observePartners reads it; because this fragment is its
        // owner, it outlives recreation of the view.
        viewModel = ViewModelProviders
            .of(this, Injection.providePartnersViewModelFactory())
            .get(PartnersViewModel::class.java)

        observePartners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.ic_partners__fragment_partners, container, false)

    // Taps on partners that have no url do nothing.
    override fun onPartnerClicked(url: String?) {
        url?.let { Utils.showChromeTab(requireContext(), it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()
        // This runs every time the view is created, so each recreation of the view fetches the
        // list again.
        viewModel.getPartners()
        trackScreen()
    }

    private fun initRecyclerView() {
        view!!.ic_partners__recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@PartnersFragment.adapter
        }
    }

    private fun observePartners() {
        // Observing with the fragment as owner, rather than its view, keeps one observer for the
        // fragment's whole life; null values leave the adapter unchanged.
        viewModel.partners.observe(this, Observer { partners ->
            partners?.let { adapter.partners = it }
        })
    }

    private fun trackScreen() {
        Tracker.broadcaster.post(BroadcastScreenView(
            screen = Screen("Partners"),
            activity = activity
        ))
    }
}
