/*
 * Shows the address step of sign-up and sends the form to SignUpAddressViewModel on submit. The
 * view model is built in onCreate, before onViewCreated wires up the button, the terms text and
 * the observers that use it. A successful submit tells the parent fragment to show profile
 * completion, and a failed one shows an error snackbar. The view model survives when the view is
 * recreated, but its observers are tied to viewLifecycleOwner and are registered again for each
 * new view.
 */
package app.signup

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.AppConfig
import app.auth2.SignUpColors
import app.auth2.SignUpDrawables
import app.auth2.SignUpLayouts
import app.auth2.SignUpStrings
import app.auth2.SignUpViewIds
import app.gender.hideKeyboard
import app.gender.showSnackbar
import app.profile.ProfileSetup
import com.google.android.material.snackbar.Snackbar
import app.auth2.AuthNavigator as AuthNavigation
import com.cysanix.fs.auth.ui.common.AddressFormView
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers

class SignUpFragment : Fragment() {

    companion object {
        fun newInstance() = SignUpFragment()
    }

    private lateinit var viewModel: SignUpAddressViewModel

    private fun initViewModel() {
        // Dependencies come from ProfileSetup and the RxJava schedulers. The factory passes them
        // on because the view model has no no-argument constructor.
        val profileRepository = ProfileSetup.profileRepository
        val ioScheduler = Schedulers.io()
        val uiScheduler = AndroidSchedulers.mainThread()
        viewModel = ViewModelProviders.of(this, SignUpViewModelFactory(profileRepository, ioScheduler, uiScheduler)).get(SignUpAddressViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(SignUpLayouts.fragment_sign_up_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSubmitListener()
        // LinkMovementMethod lets taps on links inside the HTML terms text open them. Without it
        // the text is shown, but the links do nothing.
        requireView().findViewById<TextView>(SignUpViewIds.elratec_sign_up_terms).apply { movementMethod = LinkMovementMethod.getInstance() }
        requireView().findViewById<TextView>(SignUpViewIds.elratec_sign_up_terms).text = Html.fromHtml(getString(SignUpStrings.sign_up_terms))
        // The country field is shown only outside debug mode (in debug mode the first sign-up step
        // asks for it). Country is passed to the view model as nullable.
        requireView().findViewById<AddressFormView>(SignUpViewIds.address_form).setCountryVisible(!AppConfig.debugMode)
        observeNavigation()
        observeFailure()
        enableSignUpButton()
    }

    /**
     * The button is enabled once the view exists, and its background and text colour are switched
     * to the enabled look at the same time.
     */
    private fun enableSignUpButton() {
        val button = requireView().findViewById<Button>(SignUpViewIds.elratec_sign_up_button)
        button.isEnabled = true
        button.setBackgroundResource(SignUpDrawables.button_background_enabled)
        button.setTextColor(ContextCompat.getColor(requireContext(), SignUpColors.button_text_enabled))
    }

    private fun observeFailure() {
        viewModel.failureEvent.observe(viewLifecycleOwner) { showSnackbarFromCallback() }
    }

    private fun observeNavigation() {
        viewModel.successEvent.observe(viewLifecycleOwner) {
            (parentFragment as AuthNavigation).showProfileCompletion()
        }
    }

    private fun showSnackbarFromCallback() {
        // view is null once the view is destroyed, and in that case no snackbar is shown.
        view?.let {
            Snackbar.make(it, SignUpStrings.sign_up_error, Snackbar.LENGTH_LONG).showSnackbar()
        }
    }

    private fun setupSubmitListener() {
        requireView().findViewById<Button>(SignUpViewIds.elratec_sign_up_button).setOnClickListener { view: View ->
            view.hideKeyboard()
            // The fields are read when the button is tapped, so the latest input is the one sent.
            viewModel.submitAddress(
                requireView().findViewById<AddressFormView>(SignUpViewIds.address_form).line1,
                requireView().findViewById<AddressFormView>(SignUpViewIds.address_form).line2,
                requireView().findViewById<AddressFormView>(SignUpViewIds.address_form).town,
                requireView().findViewById<AddressFormView>(SignUpViewIds.address_form).county,
                requireView().findViewById<AddressFormView>(SignUpViewIds.address_form).postcode,
                requireView().findViewById<AddressFormView>(SignUpViewIds.address_form).country
            )
        }
    }
}
