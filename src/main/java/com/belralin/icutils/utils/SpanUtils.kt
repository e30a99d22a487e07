package com.belralin.icutils.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.CharacterStyle

object SpanUtils {
    /**
     * Returns text with every style applied to the first occurrence of spanText in it; text that
     * does not contain spanText comes back unstyled.
     */
    fun createSpannable(styles: Array<CharacterStyle>, spanText: String, text: String): SpannableString {
        val spannable = SpannableString(text)
        val start = text.indexOf(spanText)
        if (start >= 0) {
            styles.forEach {
                spannable.setSpan(it, start, start + spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannable
    }
}
