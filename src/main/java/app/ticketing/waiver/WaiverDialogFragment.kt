/*
 * Shows a ticket's waiver as a full-height bottom sheet holding a question list and a submit
 * button. newInstance stores the ticket id and type in the arguments. onViewCreated reads them
 * back, wires up the list and the button, and asks the view model to load the waiver only if it
 * holds none yet. Each view state is mapped into list items whose answers call back into the view
 * model, and the button is enabled only while the state reports complete. A Submitted event closes
 * the sheet and then runs the submit callback.
 */
package app.ticketing.waiver

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.databinding.RecyclerButtonBinding
import app.decor.Padding
import app.decor.ViewTypeSpacingDecoration
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belralin.icutils.utils.ViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ticketing2.Ids
import ticketing2.Ticketing
import viewbinding.FragmentViewBindingDelegateFactory

internal class WaiverDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * In the companion, so every fragment instance shares this one decoration. It maps key 0
         * to a bottom padding of 8 dp, converted to pixels.
         */
        private val DIVIDER_DECORATION = ViewTypeSpacingDecoration(
            mapOf(
                0 to Padding(bottom = ViewUtils.systemDpToPx(8))
            )
        )
        private const val TICKET_ID_KEY = "TICKET_ID_KEY"
        private const val TICKET_TYPE_KEY = "TICKET_TYPE_KEY"

        fun newInstance(
            ticketId: String,
            ticketType: String,
            onSubmit: (() -> Unit)?
        ): WaiverDialogFragment = WaiverDialogFragment().apply {
            this.arguments = bundleOf(
                TICKET_ID_KEY to ticketId,
                TICKET_TYPE_KEY to ticketType,
            )
            // The callback is kept only in this instance and not in the arguments bundle. A
            // fragment the system recreates from its arguments therefore starts with it null, and
            // a submit then only dismisses.
            onSubmitCallback = onSubmit
        }
    }

    private var onSubmitCallback: (() -> Unit)? = null

    private val bindingDelegate = FragmentViewBindingDelegateFactory.create(this, RecyclerButtonBinding::bind)

    private var binding: RecyclerButtonBinding by bindingDelegate

    private var mappingJob: Job? = null

    private val viewModel: WaiverViewModel by viewModels {
        WaiverViewModelFactory(
            Ticketing.waiverDataSource,
            Ticketing.waiverMapper,
            Ticketing.dispatchers
        )
    }

    /**
     * A state with no waiver yet returns early and leaves the list and button as they were.
     * Otherwise the waiver is mapped into rows, with changeQuestion passed in so each answer
     * reaches the view model.
     */
    private fun handleViewState(
        viewState: WaiverViewModel.ViewState,
        adapter: WaiverAdapter,
    ) = lifecycleScope.launch(Ticketing.dispatchers.main) {
        val waiver = viewState.waiver ?: return@launch

        val newList = Ticketing.waiverAdapterMapper.map(waiver, viewModel::changeQuestion)
        adapter.submitList(newList)

        binding.retryButton.isEnabled = viewState.isComplete
    }

    private fun observeViewState(adapter: WaiverAdapter) {
        viewModel.viewState.flowWithLifecycle(lifecycle)
            .onEach {
                // Lists are built off the main thread, so an older state's build is cancelled
                // rather than left to finish after a newer one.
                mappingJob?.cancel()
                // Keeps the newest job so that the next state can cancel it.
                mappingJob = handleViewState(it, adapter)
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Any event other than Submitted is ignored. The sheet is dismissed before the callback runs.
     */
    private fun handleEvent(event: WaiverViewModel.WaiverEvent) {
        if (event == WaiverViewModel.WaiverEvent.Submitted) {
            dismiss()
            onSubmitCallback?.invoke()
        }
    }

    private fun observeEvents() {
        viewModel.events.flowWithLifecycle(lifecycle)
            .onEach { handleEvent(it) }
            .launchIn(lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RecyclerButtonBinding.inflate(inflater)
            .also { binding = it }
            .root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : BottomSheetDialog(requireContext(), theme) {}
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            // If no view has this id, the height is left alone, but the behavior is still given
            // its peek height and state.
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(Ids.bottomSheet)
            bottomSheet?.layoutParams?.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // size the sheet to the screen height and open it fully
            val behavior = bottomSheetDialog.behavior
            val displayMetrics = Resources.getSystem().displayMetrics
            behavior.setPeekHeight(displayMetrics.heightPixels)
            behavior.setState(3)
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = WaiverAdapter()

        // These throw IllegalArgumentException when the fragment was created without newInstance's
        // arguments.
        val ticketId = requireNotNull(arguments?.getString(TICKET_ID_KEY))
        val ticketType = requireNotNull(arguments?.getString(TICKET_TYPE_KEY))

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.recyclerView.addItemDecoration(DIVIDER_DECORATION)

        binding.retryButton.setOnClickListener {
            viewModel.submitWaiver()
        }

        // The view model outlives a configuration change, so a waiver it already holds is kept.
        if (viewModel.viewState.value.waiver == null) {
            viewModel.loadWaiver(
                ticketId = ticketId,
                ticketType = ticketType
            )
        }

        // Both flows are collected in the fragment's lifecycleScope. flowWithLifecycle pauses each
        // one while the fragment is below STARTED.
        observeViewState(adapter)
        observeEvents()
    }
}
