/*
 * Loads Firebase Remote Config values. fetch applies default settings to the shared instance and
 * sets in-app defaults from an XML resource. It then starts an asynchronous fetch whose result
 * goes to handleFetchResult. Fetched values take effect only after activation.
 */
package app.media.state

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.cysanix.football.watford.R
import logging.Logger

class RemoteConfigManager {

    companion object {

        fun fetch() {
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .build()
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)

            // set in-app defaults
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

            // This returns at once, before the fetch finishes. A caller reading values right away
            // gets the defaults or the values activated before.
            mFirebaseRemoteConfig.fetch().addOnCompleteListener { handleFetchResult(it) }

        }

        private fun handleFetchResult(task: Task<Void>) {
            if (task.isSuccessful) {
                Logger.info("Fetch Succeeded")
                // After config data is successfully fetched, it must be activated before newly fetched
                // values are returned.
                FirebaseRemoteConfig.getInstance().activate()
            } else {
                Logger.e("Fetch Failed")
            }
        }
    }

}
