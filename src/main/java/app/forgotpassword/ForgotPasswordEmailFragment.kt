/*
 * Confirms a sent reset email. newInstance stores the address in the arguments bundle, and
 * onViewCreated reads it back into the formatted sent message.
 */
package app.forgotpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.auth2.R

/**
 * Tells the user that the password reset email is on its way, and to which address.
 */
class ForgotPasswordEmailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_forgot_password_email, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment was not made through newInstance, the arguments are null and a null
        // email is passed to the format.
        view.findViewById<TextView>(R.id.forgotPasswordEmailSent).text =
            getString(R.string.forgot_password_email_sent, arguments?.getString(ARG_EMAIL))
    }

    companion object {
        private const val ARG_EMAIL = "email"

        /**
         * The email travels in arguments rather than a field, so it survives the system recreating
         * the fragment.
         */
        fun newInstance(email: String) = ForgotPasswordEmailFragment().apply {
            arguments = Bundle().apply { putString(ARG_EMAIL, email) }
        }
    }
}
