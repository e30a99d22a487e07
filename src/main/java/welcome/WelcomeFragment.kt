/*
 * Shows the welcome screen and forwards the continue-button tap to a WelcomeViewModel. onCreate
 * first injects the factory from the application's component and then builds the view model with
 * it. That order matters because viewModelFactory is lateinit. The layout is inflated in
 * onCreateView, and the click listener is attached in onViewCreated.
 */
package welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.cysanix.football.watford.App
import com.cysanix.football.watford.R
import com.cysanix.football.watford.R.id as ViewIds
import javax.inject.Inject

class WelcomeFragment : Fragment() {

	@Inject
	lateinit var viewModelFactory: WelcomeViewModelFactory

	private lateinit var viewModel: WelcomeViewModel

	companion object {
		fun newInstance(): WelcomeFragment {
			return WelcomeFragment()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		(activity?.application as? App)?.appComponent?.injectWelcomeFragment(this)

		// If the application is not App or has no component, injection is skipped and reading
		// viewModelFactory here throws an uninitialised-property exception.
		viewModel = ViewModelProviders.of(this, viewModelFactory).get(WelcomeViewModel::class.java)
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_welcome, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		handleActions()
	}

	private fun handleActions() {
		// view is set by the time onViewCreated runs, so the !! holds here. A tap does nothing but
		// call onContinue.
		view!!.findViewById<Button>(ViewIds.continuebutton).apply {
			setOnClickListener { viewModel.onContinue() }
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()

	}


}
