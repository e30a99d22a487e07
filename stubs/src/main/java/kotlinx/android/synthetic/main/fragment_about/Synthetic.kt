/*
 * Stand-in for what the Kotlin Android Extensions plugin generated for the layout fragment_about
 * (the plugin is gone from Kotlin 2.x): a property per view id that the fragment reads, looking the
 * view up in the fragment's view. Only the ids the code reads.
 */
package kotlinx.android.synthetic.main.fragment_about

import android.view.View
import androidx.fragment.app.Fragment
import com.cysanix.football.watford.R
import com.cysanix.football.watford.ui.about.AboutCellUi

val Fragment.aboutHeader: AboutCellUi get() = requireView().findViewById(R.id.aboutHeader)
val Fragment.aboutTermsAndConditions: AboutCellUi get() = requireView().findViewById(R.id.aboutTermsAndConditions)
val Fragment.aboutPrivacyPolicy: AboutCellUi get() = requireView().findViewById(R.id.aboutPrivacyPolicy)
val Fragment.aboutLicenceAgreements: AboutCellUi get() = requireView().findViewById(R.id.aboutLicenceAgreements)
val Fragment.aboutDeveloperLink: View get() = requireView().findViewById(R.id.aboutDeveloperLink)
