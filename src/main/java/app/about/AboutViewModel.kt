/*
 * Holds the About screen's version text and its last requested link. Each open call posts the link
 * for the fragment to act on, then logs the URL with a fixed screen name through the tracker.
 */
package app.about

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cysanix.football.watford.ui.about.AboutLink
import tracking2.TrackingHelper

class AboutViewModel(private val tracker: TrackingHelper) : ViewModel() {

    /**
     * postValue delivers on the main thread later, so if two links are posted before it runs, only
     * the last one is delivered.
     */
    val navigationEvent = MutableLiveData<AboutLink>()
    val version = MutableLiveData<String>()

    init {
        version.postValue("1.6.1")
    }

    fun openDeveloperWebsite(url: String) {
        navigationEvent.postValue(AboutLink.DEVELOPER_WEBSITE)
        tracker.trackWebLink(url = url, screenName = "Examplesoft Website")
    }

    fun openLicenceAgreements(url: String) {
        navigationEvent.postValue(AboutLink.LICENCE_AGREEMENTS)
        tracker.trackWebLink(url = url, screenName = "License Agreements")
    }

    fun openPrivacyPolicy(url: String) {
        navigationEvent.postValue(AboutLink.PRIVACY_POLICY)
        tracker.trackWebLink(url = url, screenName = "Privacy Policy")
    }

    fun openTermsConditions(url: String) {
        navigationEvent.postValue(AboutLink.TERMS_CONDITIONS)
        tracker.trackWebLink(url = url, screenName = "Terms & Conditions")
    }
}
