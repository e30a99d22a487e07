package app.help.faq

import com.cysanix.settings.core.model.ApiFaq
import com.cysanix.settings.core.model.FaqHeader
import com.cysanix.settings.core.model.FaqItem
import com.cysanix.settings.core.model.FaqQuestion

/**
 * Maps API FAQ entries to [FaqItem]s.
 *
 * When no FAQ has a category they are returned as a flat list
 * of [FaqQuestion] items.
 * Otherwise they are grouped by category:
 * each group becomes a [FaqHeader] followed by its [FaqQuestion]s.
 */
class FaqMapper {

    /**
     * An empty input gives an empty map, which falls through to toHeadedItems and returns an empty
     * list.
     */
    fun mapFaqs(apiFaqs: List<ApiFaq>): List<FaqItem> {
        // groupBy keeps the first-seen order of categories and of FAQs within each group.
        val grouped = apiFaqs.groupBy { it.category }
        // No categories present at all - flat list
        return if (grouped.size == 1 && grouped.containsKey(null)) {
            flattenValues(grouped)
        } else {
            toHeadedItems(grouped)
        }
    }

    private fun toHeadedItems(grouped: Map<String?, List<ApiFaq>>): List<FaqItem> {
        // When uncategorised FAQs are mixed with categorised ones, they get a header with an empty
        // title.
        return grouped.flatMap { (category, faqs) ->
            listOf<FaqItem>(
                FaqHeader(category ?: "")
            ) + faqs.map { apiFaq -> FaqQuestion(apiFaq.question, apiFaq.answer) }
        }
    }

    private fun flattenValues(grouped: Map<String?, List<ApiFaq>>): List<FaqItem> {
        // There is only one group here, the null key, so the flattened list keeps the input order.
        return grouped.values.flatten().map { apiFaq ->
            FaqQuestion(apiFaq.question, apiFaq.answer)
        }
    }
}
