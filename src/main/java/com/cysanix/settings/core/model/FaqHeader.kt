/*
 * FaqItem entry that carries only a section header string.
 */
package com.cysanix.settings.core.model

data class FaqHeader(val header: String) : FaqItem
