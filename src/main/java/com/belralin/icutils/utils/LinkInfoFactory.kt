/*
 * Wraps a link in a new WebViewFragment through newInstance.
 */
package com.belralin.icutils.utils

import webview.WebViewFragment

internal object LinkInfoFactory {
    fun toLinkInfo(link: String): WebViewFragment {
        return WebViewFragment.newInstance(link)
    }
}
