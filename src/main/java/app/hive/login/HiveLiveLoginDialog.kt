/*
 * Bottom-sheet dialog with cancel and login buttons. Each button dismisses the sheet, then runs
 * the matching callback set by the caller. The navigator is injected in onCreate only when the
 * application is an App.
 */
package app.hive.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.media.state.NavigationEventBus
import app.ui.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import javax.inject.Inject

class HiveLiveLoginDialog : BottomSheetDialogFragment() {

    @Inject
    lateinit var navigator: NavigationEventBus

    /**
     * These are plain properties and are not saved with the fragment, so after the system
     * recreates the dialog they are null and the buttons only dismiss it.
     */
    var onLoginClick: (() -> Unit)? = null
    var onCancelClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity?.application as? App)?.appComponent?.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_hive_live_login_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dismissal comes first, so a callback that opens other UI runs after the sheet has
        // started closing.
        view.findViewById<Button>(ViewIds.cancelButton).setOnClickListener {
            dismiss()
            onCancelClick?.invoke()
        }

        view.findViewById<Button>(ViewIds.loginButton).setOnClickListener {
            dismiss()
            onLoginClick?.invoke()
        }
    }

    companion object {
        /**
         * Takes no arguments; callbacks must be assigned on the returned instance.
         */
        fun newInstance(): HiveLiveLoginDialog = HiveLiveLoginDialog()
    }
}
