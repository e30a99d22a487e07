/*
 * Screen state that pairs a view state, loading by default, with FAQ items.
 */
package faq

import com.cysanix.settings.core.model.FaqItem
import viewstate.LoadingState
import viewstate.ViewState

data class FaqViewState(
    val viewState: ViewState = LoadingState,
    val faqs: List<FaqItem> = emptyList()
)
