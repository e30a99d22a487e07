/*
 * Builds a help repository that pairs an FAQ mapper with a help service, whose base URL is read
 * from a string resource through AuthManager's app.
 */
package app.settings.help

import app.auth.AuthManager
import app.help.faq.FaqMapper
import app.help.faq.HelpRepository
import com.cysanix.football.watford.R
import com.cysanix.network.core.ICNetwork
import com.cysanix.settings.core.data.HelpService

object HelpModule {
    /**
     * Calls Provider.create each time, so every call constructs a new service and repository.
     */
    fun getHelpRepository(): HelpRepository = Provider.create()

    private object Provider {
        private fun createHelpService(): HelpService = ICNetwork.getService(
            AuthManager.app.getString(R.string.help_cdn_base_url),
            HelpService::class.java
        )

        fun create(): HelpRepository =
            HelpRepository(
                createHelpService(),
                FaqMapper()
            )
    }
}
