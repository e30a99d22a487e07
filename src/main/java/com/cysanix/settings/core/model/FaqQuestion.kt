/*
 * Question-answer FaqItem whose mutable isExpanded is declared outside the constructor, so
 * data-class equality ignores it.
 */
package com.cysanix.settings.core.model

data class FaqQuestion(val question: String, val answer: String ) : FaqItem {
    var isExpanded: Boolean = false
}
