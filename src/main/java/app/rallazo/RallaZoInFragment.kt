/*
 * Shows a contact opt-in screen for one client. The client id comes from the fragment arguments.
 * The title, body text and privacy link come from the auth view model's preferences for that
 * client, and the consent and refuse buttons report the user's choice back to that view model. The
 * view model is taken from the parent fragment in onCreate, before the view is bound. The screen
 * is left unfilled when no preferences exist for the client.
 */
package app.rallazo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.auth2.AuthViewModel
import app.auth2.SignUpLayouts
import app.auth2.SignUpStrings
import app.auth2.SignUpViewIds
import app.profile.ProfileSetup
import com.belralin.icutils.utils.SpanUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers

class RallaZoInFragment(): Fragment() {

    companion object Factory {
        /**
         * The argument key must match the one read in onCreate.
         */
        fun newInstance(client: String): RallaZoInFragment {
            val fragment = RallaZoInFragment()
            val args = Bundle()
            args.putString("client", client)
            fragment.arguments = args
            return fragment
        }
    }

    private var clientId: String? = null

    private lateinit var authViewModel: AuthViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when the fragment was built without newInstance, and then onViewCreated binds
        // nothing.
        clientId = arguments?.getString("client");

        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(SignUpLayouts.contact_opt_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        clientId?.let {
            val preferences = authViewModel.getPreferencesForClient(it)
            if (preferences != null) {
                requireView().findViewById<TextView>(SignUpViewIds.contact_opt_in_title).text = preferences.name
                requireView().findViewById<TextView>(SignUpViewIds.contact_opt_in_text).text = preferences.text
                requireView().findViewById<TextView>(SignUpViewIds.contact_opt_in_terms).text = buildTermsText()
                bindButtons(preferences.privacyPolicy)
            }
        }
    }

    /**
     * Builds the terms line from the link text and body strings, handing a blue foreground colour
     * and an underline to SpanUtils to style it.
     */
    private fun buildTermsText(): SpannableString? {
        val underline = UnderlineSpan()
        val colorBlue = ForegroundColorSpan(ContextCompat.getColor(requireActivity(), android.R.color.holo_blue_dark))

        return SpanUtils.createSpannable(
                arrayOf<CharacterStyle>(colorBlue, underline),
                getString(SignUpStrings.terms_link_text),
                getString(SignUpStrings.terms_content))
    }

    private fun initViewModel() {
        // Scoping the view model to the parent fragment lets this screen share one AuthViewModel
        // instance with the other children of that parent.
        parentFragment?.let { fragment ->
            authViewModel = ViewModelProviders.of(fragment, AuthViewModel.AuthViewModelFactory(
                    ProfileSetup.profileRepository, Schedulers.io(), AndroidSchedulers.mainThread())
            ).get(AuthViewModel::class.java)
        }
    }

    private fun bindButtons(privacyPolicy: String?) {
        // Both buttons send the same client id and differ only in the consent flag.
        requireView().findViewById<Button>(SignUpViewIds.consent).setOnClickListener { _ ->
            authViewModel.setContactPreference(clientId, true)
        }
        requireView().findViewById<Button>(SignUpViewIds.refuse).setOnClickListener { _ ->
            authViewModel.setContactPreference(clientId, false)
        }
        // The terms text becomes tappable only when a privacy policy link exists, and a tap opens
        // the link with a generic view intent.
        privacyPolicy?.let { link ->
            requireView().findViewById<TextView>(SignUpViewIds.contact_opt_in_terms).setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                startActivity(intent)
            }
        }
    }
}
