package app.help.faq

import com.cysanix.settings.core.data.HelpService
import com.cysanix.settings.core.model.FaqItem
import io.reactivex.Single

/**
 * Fetches FAQs via [HelpService] and maps them to [FaqItem]s
 * using [FaqMapper].
 */
class HelpRepository(
    private val service: HelpService,
    private val mapper: FaqMapper,
) {

    /**
     * @param cdnUrl The CDN URL the FAQs are fetched from.
     */
    fun fetchFaqs(cdnUrl: String): Single<List<FaqItem>> {
        // Errors from getFaqs pass through unchanged. Mapping runs on the emitting thread, because
        // no scheduler is set here.
        return service.getFaqs(cdnUrl)
            .map { faqs -> mapper.mapFaqs(faqs) }
    }
}
