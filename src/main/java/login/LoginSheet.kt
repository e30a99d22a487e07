/*
 * Bottom-sheet login dialog: newInstance stores the provider in the arguments, onCreate builds a
 * LoginViewModel with IO and main-thread schedulers, and the login button passes the typed email
 * and password to viewModel.login. The sheet watches loginResult, hands a token to the listener or
 * shows a failure toast, and then dismisses itself. onDismiss reports a cancel whenever no token
 * is set, so after a failed attempt the listener also gets onLoginCancelled with the last user
 * data.
 */
package login

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cysanix.auth.providers.ICAuthProvider
import com.cysanix.auth.ui.ICAuthLoginListener
import com.cysanix.auth.ui.R
import com.belralin.icutils.utils.showToast
import app.auth.support.showWebLink
import app.scheduler.Schedulers

class LoginSheet : BottomSheetDialogFragment() {

    private lateinit var viewModel: LoginViewModel

    /**
     * Set by the caller; while it is null, success and cancel events are dropped.
     */
    var listener: ICAuthLoginListener? = null

    companion object {
        fun newInstance(provider: ICAuthProvider): LoginSheet {
            return LoginSheet().apply {
                arguments = Bundle()
                arguments?.putSerializable("provider", provider)
            }
        }
    }

    private fun observeLoginResult() {
        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed;
        // a null value means the login failed.
        viewModel.loginResult.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                this.listener?.onLoginSuccess(it)
            } else {
                context?.showToast(getString(R.string.auth_ui_failed_to_login))
            }

            // This runs for both outcomes and leads into onDismiss below.
            this@LoginSheet.dismiss()
        })
    }

    private fun showForgotPasswordHelp() {
        getString(R.string.auth_ui_forgot_your_password_link).showWebLink(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(
            this, LoginViewModelFactory(
                Schedulers.io(),
                Schedulers.mainThread()
            )
        )
            .get(LoginViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.auth_ui_layout_login_bottom_sheet, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // A null value covers both a login that never finished and a failed one, because the view
        // model stores null on error.
        if (viewModel.loginResult.value == null) {
            listener?.onLoginCancelled(viewModel.user)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.ic_auth_login_button).setOnClickListener {
            val email = view.findViewById<EditText>(R.id.ic_auth_login_email).text.toString()
            val password = view.findViewById<EditText>(R.id.ic_auth_login_password).text.toString()
            val provider = arguments?.get("provider")

            // The cast throws when the sheet was not built by newInstance, because the provider
            // argument is then missing.
            viewModel.login(email, password, provider as ICAuthProvider)
        }

        view.findViewById<TextView>(R.id.ic_auth_forgot_password).setOnClickListener {
            showForgotPasswordHelp()
        }

        observeLoginResult()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
