/*
 * Runs the profile step of sign-up, where the user enters a screen name, a first name, a last name
 * and an optional avatar, and submits them through ElraTecProfileViewModel. Edits to the name
 * fields go to the view model's validators. The fragment observes their LiveData results to set
 * field errors and to switch the sign-up button on or off. A tap on the avatar starts the
 * inherited permission flow, getFileSingle builds the picker, and the loaded file goes both to the
 * view model and to the avatar view. After a successful update, a contact-preference check runs on
 * an AuthViewModel shared with the parent fragment, if the user is not yet signed in.
 */
package app.signup

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cysanix.network.core.ICNetwork

import app.analytics.ScreenTimer
import app.auth2.AuthViewModel
import app.auth2.R
import app.gender.AlphanumericInputFilter
import app.gender.hideKeyboard
import app.gender.showSnackbar
import app.permission.ImagePicker
import app.permission.PermissionFragment
import imaging.ProfileImageTransformation
import app.profile.ProfileSetup
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import app.scheduler.Schedulers
import java.io.File

/**
 * The overrides getRequiredPermissions, getFileSingle, onFileLoaded and onFileError fill in the
 * PermissionFragment hooks that the avatar click relies on.
 */
class ElraTecProfileFragment : PermissionFragment() {
    companion object {
        private const val ARG_IS_FULL_PROFILE = "ARG_IS_FULL_PROFILE"

        /**
         * The flag is stored in the arguments bundle, so it comes back when the fragment is
         * recreated. initViewModel reads it back, and a missing flag counts as false.
         */
        fun newInstance(isFullProfile: Boolean): ElraTecProfileFragment {
            val fragment = ElraTecProfileFragment()
            val args = Bundle()
            args.putBoolean(ARG_IS_FULL_PROFILE, isFullProfile)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created in onCreate and scoped to this fragment. Every observer and listener below expects
     * it to be set already.
     */
    private lateinit var viewModel: ElraTecProfileViewModel
    /**
     * getRequiredPermissions returns this list. getFileSingle checks the same three permissions
     * one by one to decide which picker sources to enable.
     */
    private val permissions =
        listOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
    /**
     * Scoped to the parent fragment, so this fragment and its parent share one instance. It is
     * assigned only when a parent exists, and observeUpdateSuccess reads it.
     */
    private lateinit var authViewModel: AuthViewModel

    /**
     * Sets the enabled state, the background and the text colour together, so the button looks the
     * way it behaves. The formValid observer calls it.
     */
    private fun disableSignUpButton() {
        requireView().apply {
            findViewById<Button>(R.id.elratec_sign_up_button).isEnabled = false
            findViewById<Button>(R.id.elratec_sign_up_button).setBackgroundResource(R.drawable.sign_up_button_disabled)
            findViewById<Button>(R.id.elratec_sign_up_button).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.sign_up_button_text_disabled
                )
            )
        }
    }

    /**
     * Does the reverse of disableSignUpButton, using the enabled drawable and colour.
     */
    private fun enableSignUpButton() {
        requireView().apply {
            findViewById<Button>(R.id.elratec_sign_up_button).isEnabled = true
            findViewById<Button>(R.id.elratec_sign_up_button).setBackgroundResource(R.drawable.sign_up_button_enabled)
            findViewById<Button>(R.id.elratec_sign_up_button).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.sign_up_button_text_enabled
                )
            )
        }
    }

    /**
     * The factory gets the IO and main-thread schedulers, a new ScreenTimer and the full-profile
     * flag, and the flag picks the page indicator text. If a retained instance already exists,
     * ViewModelProvider returns it and does not call the factory again.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(
            this,
            ElraTecProfileViewModelFactory(
                ProfileSetup.profileRepository,
                Schedulers.io(),
                AndroidSchedulers.mainThread(),
                ScreenTimer(),
                arguments?.getBoolean(ARG_IS_FULL_PROFILE) ?: false
            )
        )[ElraTecProfileViewModel::class.java]
    }

    private fun initAuthViewModel() {
        // With no parent fragment the method returns early, and authViewModel stays unassigned.
        val owner = parentFragment ?: return

        authViewModel = ViewModelProvider(
            owner,
            AuthViewModel.AuthViewModelFactory(
                ProfileSetup.profileRepository,
                Schedulers.io(),
                AndroidSchedulers.mainThread()
            )
        )[AuthViewModel::class.java]
    }

    private fun observeFirstNameError() {
        // Only an explicit true shows the message. False or null clears the error.
        viewModel.firstNameError.observe(viewLifecycleOwner, Observer { error: Boolean? ->
            requireView()
                .findViewById<TextInputLayout>(R.id.profile_first_name_layout)
                .error = if (error == true) getString(R.string.profile_first_name_error) else null
        })
    }

    private fun observeLastNameError() {
        viewModel.lastNameError.observe(viewLifecycleOwner, Observer { error: Boolean? ->
            requireView()
                .findViewById<TextInputLayout>(R.id.profile_last_name_layout)
                .error = if (error == true) getString(R.string.profile_last_name_error) else null
        })
    }

    private fun observePageIndicator() {
        // The view model sets this text once, in its init block, from the full-profile flag.
        viewModel.pageIndicator.observe(viewLifecycleOwner, Observer<String> { indicator ->
            requireView().findViewById<TextView>(R.id.page_indicator).apply {
                text = indicator
            }
        })
    }

    private fun observeUpdateError() {
        viewModel.updateError.observe(viewLifecycleOwner, Observer<Unit> {
            showUpdateErrorSnackbar()
        })
    }

    private fun observeUpdateSuccess() {
        viewModel.updateSuccess.observe(viewLifecycleOwner, Observer<Unit> {
            // The contact-preference check runs only when the user is not signed in, and a null
            // signedIn value counts as not signed in. Both client IDs come from string resources.
            if (authViewModel.signedIn.value != true) {
                val clientId = getString(R.string.elratec_belralin_client_id)
                val elratecClientId = getString(R.string.elratec_client_id)
                authViewModel.checkContactPreferences(
                    clientId,
                    elratecClientId
                )
            }
        })
    }

    private fun observeNameTaken() {
        // Uses view?. so that an event arriving while there is no view is dropped.
        viewModel.nameTaken.observe(viewLifecycleOwner, Observer<Unit> {
            view?.apply {
                val snackbar =
                    Snackbar.make(this, R.string.profile_screen_name_taken_error, Snackbar.LENGTH_LONG)
                snackbar.showSnackbar()
            }
        })
    }

    private fun observeFormValid() {
        // A valid form also clears both name errors. Typing only calls validateNames, so without
        // this step an error set on an earlier focus loss would stay until the field lost focus
        // again.
        viewModel.formValid.observe(viewLifecycleOwner, Observer { isValid: Boolean? ->
            if (isValid == true) {
                enableSignUpButton()
                requireView().findViewById<TextInputLayout>(R.id.profile_first_name_layout).error =
                    null
                requireView().findViewById<TextInputLayout>(R.id.profile_last_name_layout).error =
                    null
            } else {
                disableSignUpButton()
            }
        })
    }

    private fun setFocusListeners() {
        // Losing focus validates only that field, so an empty field shows its error as soon as the
        // user leaves it. Typing goes through validateNames instead.
        requireView().findViewById<TextInputEditText>(R.id.profile_first_name).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    viewModel.validateFirstName(
                        view?.findViewById<TextInputEditText>(R.id.profile_first_name)?.text.toString()
                    )
                }
            }

        requireView().findViewById<TextInputEditText>(R.id.profile_last_name).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    viewModel.validateLastName(
                        view?.findViewById<TextInputEditText>(R.id.profile_last_name)?.text.toString()
                    )
                }
            }
    }

    private fun setClickListeners() {
        requireView().findViewById<FrameLayout>(R.id.profile_avatar_container)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The picker opens only when requestMissingPermissions returns true.
                    if (requestMissingPermissions()) {
                        loadSelectedFile()
                    }
                }

            })

        // Sends all three fields as they are. The button is enabled only while both names are
        // non-empty, but the screen name may still be empty.
        requireView().findViewById<Button>(R.id.elratec_sign_up_button).setOnClickListener {
            it.hideKeyboard()
            viewModel.updateProfile(
                requireView().findViewById<TextInputEditText>(R.id.profile_screen_name).text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.profile_first_name).text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.profile_last_name).text.toString()
            )
        }
    }

    /**
     * Each watcher checks both names on every change and reads the other field from the view, so
     * formValid always matches the current pair. For example, typing the first letter into first
     * name while last name already holds text makes the form valid.
     */
    private fun addTextWatchers() {
        requireView().findViewById<TextInputEditText>(R.id.profile_first_name)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    requireView().findViewById<TextInputEditText>(R.id.profile_first_name).apply {
                        viewModel.validateNames(
                            (this.text).toString(),
                            (requireView().findViewById<TextInputEditText>(
                                R.id.profile_last_name
                            ).apply {}.text).toString()
                        )
                    }
                }
            })

        requireView().findViewById<TextInputEditText>(R.id.profile_last_name)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    requireView().findViewById<TextInputEditText>(R.id.profile_last_name)
                        .apply {
                            viewModel.validateNames(
                                (requireView().findViewById<TextInputEditText>(
                                    R.id.profile_first_name
                                ).apply {}.text).toString(),
                                (this.text).toString()
                            )
                        }
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_elratec_profile, container, false)
    }

    private fun showUpdateErrorSnackbar() {
        view?.apply {
            val snackbar =
                Snackbar.make(this, R.string.profile_update_error, Snackbar.LENGTH_LONG)
            snackbar.showSnackbar()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.initViewModel()
        this.initAuthViewModel()
    }

    override fun getFileSingle(): Single<Uri> {
        // Gallery needs storage access, the camera tile needs the camera permission
        return ImagePicker.with(requireActivity())
            .title(R.string.profile_picture_picker_title)
            .apply {
                // Sources are chosen from the grants at the moment of the call, so a permission
                // that was denied just leaves its source disabled.
                galleryEnabled = hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && hasPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                cameraEnabled = hasPermission(Manifest.permission.CAMERA)
            }
            .pick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are attached with viewLifecycleOwner, so they are removed when the view is
        // destroyed and added again for each new view.
        observeFirstNameError()
        observeLastNameError()
        observeFormValid()
        observeUpdateSuccess()
        observeNameTaken()
        observeUpdateError()
        observePageIndicator()

        // Only the screen-name field uses AlphanumericInputFilter. The name fields have no filter.
        requireView().findViewById<TextInputEditText>(R.id.profile_screen_name).filters =
            arrayOf(AlphanumericInputFilter())

        // Listeners are set after the observers. Each one needs requireView and viewModel, and
        // both are available at this point.
        setClickListeners()
        setFocusListeners()
        addTextWatchers()
    }

    override fun onStart() {
        super.onStart()
        // The timer runs while the fragment is started, under the label Complete ElraTec Account.
        viewModel.startTracking()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopTracking()
    }

    override fun getRequiredPermissions(): List<String> {
        return permissions
    }

    /**
     * The throwable is not inspected, so every failure shows the same short message.
     */
    override fun onFileError(e: Throwable) {
        view?.apply {
            Snackbar.make(this, R.string.profile_picture_error, Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun onFileLoaded(media: File) {
        // Stored first, so a later sign-up click uploads this file with the profile.
        viewModel.setAvatar(media)

        // The load is posted to the image view's queue and happens only if the view exists at this
        // point. The picture is drawn with a placeholder and ProfileImageTransformation.
        view?.findViewById<ImageView>(R.id.profile_avatar_image)?.post {
            ICNetwork.getImageLoader()
                .load(media)
                .placeholder(R.drawable.avatar_placeholder)
                .transform(ProfileImageTransformation())
                .into(requireView().findViewById<ImageView>(R.id.profile_avatar_image))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
