package app.cdn

import app.settings.help.ICSupport
import faq.FaqFragment

/**
 * The help screen: the FAQ list read from cdnUrl, followed by the contact-support section.
 */
object CdnClientFactory {
    fun createClient(cdnUrl: String, supportInfo: ICSupport?) = FaqFragment.newInstance(cdnUrl, supportInfo)
}
