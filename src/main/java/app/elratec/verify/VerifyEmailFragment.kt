/*
 * Shows the email verification screen and tells the parent ticketing fragment once the account
 * counts as verified. onCreate builds the view model through the factory. onViewCreated wires the
 * buttons and starts observing events. onResume refreshes the token each time the screen returns.
 * handleState turns errors into toasts, Verified into onAuthResult(true) and a resend into a
 * dialog.
 */
package app.elratec.verify

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.AppConfig
import app.ticketing.TicketingFragment
import auth4.MessageException
import auth4.getCustomErrorMessage
import com.belralin.icutils.utils.showToast
import events.EventObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import ticketing2.R
import ticketing2.Ticketing

internal class VerifyEmailFragment : Fragment() {
    lateinit var viewModel: VerifyEmailViewModel

    private fun observeViewModel() {
        // Using viewLifecycleOwner binds the observer to the view's lifecycle, so a recreated view
        // does not leave duplicate observers.
        viewModel.events.observe(
            viewLifecycleOwner,
            EventObserver {
                handleState(it)
            }
        )
    }

    private fun handleState(state: VerifyEmailViewModel.ViewEvent) {
        when (state) {
            is VerifyEmailViewModel.ViewEvent.Error -> showError(state.error)
            // The safe cast means nothing happens when the parent is not a TicketingFragment.
            VerifyEmailViewModel.ViewEvent.Verified -> (parentFragment as? TicketingFragment)?.onAuthResult(true)
            VerifyEmailViewModel.ViewEvent.ResendSuccess -> {
                AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.email_verification_resent_title))
                    .setMessage(getString(R.string.email_verification_resent_message))
                    .setPositiveButton(R.string.dialog_ok) { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        }
    }

    private fun showError(error: Throwable) {
        // A MessageException shows its custom string resource when getCustomErrorMessage returns
        // one, otherwise its errorMessage. Any other error, including one from the token refresh,
        // shows the generic resend failure text.
        val message: String = when (error) {
            is MessageException -> error.getCustomErrorMessage()?.let { getString(it) } ?: error.errorMessage
            else -> getString(R.string.email_verification_resend_fail_message)
        }

        requireContext().showToast(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireActivity().run {
            Ticketing.sendScreenView(
                "ElraTec Email Verification",
                this,
            )
        }

        // The favourites repository serves as the auth repository, with io work and main-thread
        // delivery.
        val factory = EmailVerifyViewModelFactory(
            AppConfig.favouritesRepository,
            Schedulers.io(),
            AndroidSchedulers.mainThread()
        )

        // The view model survives configuration changes, so the factory runs only when none exists
        // yet.
        viewModel = ViewModelProviders
            .of(this, factory)[VerifyEmailViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_verify_email,
            container,
            false
        )
    }

    override fun onResume() {
        super.onResume()

        // Refreshing on every resume lets the screen notice a verification completed in the email
        // app.
        viewModel.refreshToken()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()

        // Launches an email app's main activity in a new task.
        view.findViewById<View>(R.id.openEmailButton)?.setOnClickListener {
            startActivity(
                Intent.makeMainSelectorActivity(
                    Intent.ACTION_MAIN,
                    Intent.CATEGORY_APP_EMAIL
                ).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }

        // Continue reports success without checking verification.
        view.findViewById<View>(R.id.continueView)?.setOnClickListener {
            (parentFragment as? TicketingFragment)?.onAuthResult(true)
        }

        view.findViewById<View>(R.id.resendView)?.setOnClickListener {
            viewModel.resendVerification()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
