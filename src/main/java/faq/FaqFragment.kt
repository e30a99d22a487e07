/*
 * Screen that shows the FAQ list and lets the user email support. onCreate reads the CDN URL and
 * support info that newInstance put in the arguments, and gets a FaqViewModel through a factory
 * from CdnSessionFactory. onViewCreated starts screen tracking, attaches a FaqAdapter to the
 * recycler and observes the view model's state. Each state shows one of three views: the progress
 * bar, the error text or the list. The fragment is its own FaqTracker, so a tap on the support row
 * reaches track, which builds the email.
 */
package faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.cdn.CdnSessionFactory
import app.email.EmailIntentHelper
import app.settings.help.ICSupport as SupportInfo
import com.belralin.icutils.utils.ViewUtils
import com.cysanix.tracker.core.models.Screen
import tracking.startScreenTracking
import viewstate.ErrorState
import viewstate.IdleState
import viewstate.LoadingState

class FaqFragment : Fragment(), FaqTracker {

    /**
     * Set in onCreate, so it is ready before onViewCreated starts observing.
     */
    private lateinit var viewModel: FaqViewModel

    private fun observeViewState(adapter: FaqAdapter) {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // requireView calls below always have a view.
        viewModel.state.observe(viewLifecycleOwner, Observer { faqState ->
            when (faqState?.viewState) {
                // Loading, error and idle each pass the same three views and name the one to show.
                // A null state is handled the same way as an error.
                LoadingState -> ViewUtils.showOnly(
                    listOf(
                        requireView().findViewById<ProgressBar>(R.id.progress_bar),
                        requireView().findViewById<TextView>(R.id.error_tv),
                        requireView().findViewById<RecyclerView>(R.id.faqs_recycler_view)
                    ),
                    requireView().findViewById<ProgressBar>(R.id.progress_bar)
                )

                is ErrorState, null -> ViewUtils.showOnly(
                    listOf(
                        requireView().findViewById<ProgressBar>(R.id.progress_bar),
                        requireView().findViewById<TextView>(R.id.error_tv),
                        requireView().findViewById<RecyclerView>(R.id.faqs_recycler_view)
                    ),
                    requireView().findViewById<TextView>(R.id.error_tv)
                )

                IdleState -> {
                    ViewUtils.showOnly(
                        listOf(
                            requireView().findViewById<ProgressBar>(R.id.progress_bar),
                            requireView().findViewById<TextView>(R.id.error_tv),
                            requireView().findViewById<RecyclerView>(R.id.faqs_recycler_view)
                        ),
                        requireView().findViewById<RecyclerView>(R.id.faqs_recycler_view)
                    )
                    // Items reach the adapter only in the idle state. Loading and error leave the
                    // adapter's earlier items in place.
                    adapter.updateItems(faqState.faqs)
                }
            }
        })
    }

    private fun setupRecycler(adapter: FaqAdapter) {
        // Change animations are off so that notifyItemChanged on a question row redraws it without
        // a cross-fade. The cast relies on the default animator, which extends SimpleItemAnimator.
        with(requireView().findViewById(R.id.faqs_recycler_view) as RecyclerView) {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }

    /**
     * Every support link becomes a recipient of the email. null is passed as the fourth argument,
     * and debug info with the build version is requested.
     */
    override fun track(supportLink: List<String>, supportSubject: String, buildVersion: String) {
        EmailIntentHelper.sendEmail(
            requireContext(),
            supportSubject,
            supportLink.toTypedArray(),
            null,
            includeDebugInfo = true,
            version = buildVersion
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give an empty CDN URL and a null support info instead of a crash.
        val cdnUrl = arguments?.getString(ARG_CDN_URL).orEmpty()
        val supportInfo: SupportInfo? = arguments?.getParcelable(ARG_SUPPORT)
        // ViewModelProviders keeps the view model across configuration changes, so the factory is
        // used only when this fragment has none yet.
        viewModel = ViewModelProviders.of(this, CdnSessionFactory.createSession(
                cdnUrl = cdnUrl,
                supportInfo = supportInfo
            )).get(FaqViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.faq_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tracking is tied to the fragment's lifecycle, not to the view's.
        lifecycle.startScreenTracking(Screen("Help"), activity)

        val faqAdapter = FaqAdapter(this)
        // The adapter is attached before observing starts, so any items delivered go into a list
        // that is already on screen.
        setupRecycler(faqAdapter)
        observeViewState(faqAdapter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_CDN_URL = "ARG_CDN_URL"
        private const val ARG_SUPPORT = "ARG_SUPPORT"

        /**
         * Both values go into the arguments Bundle so they survive recreation of the fragment. A
         * null support info is stored as null.
         */
        fun newInstance(cdnUrl: String, supportInfo: SupportInfo?) = FaqFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CDN_URL, cdnUrl)
                putParcelable(ARG_SUPPORT, supportInfo)
            }
        }
    }
}
