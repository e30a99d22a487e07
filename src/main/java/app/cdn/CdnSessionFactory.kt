package app.cdn

import app.settings.help.HelpModule
import app.settings.help.ICSupport
import faq.FaqViewModelFactory
import app.scheduler.Schedulers

/**
 * The FAQ screen's view model factory: FAQs fetched from cdnUrl on the io scheduler, delivered on
 * the main thread, with the contact-support section when supportInfo is given.
 */
object CdnSessionFactory {
    fun createSession(cdnUrl: String, supportInfo: ICSupport?) = FaqViewModelFactory(
        cdnUrl,
        supportInfo,
        HelpModule.getHelpRepository(),
        Schedulers.io(),
        Schedulers.mainThread()
    )
}
