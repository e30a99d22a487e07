package com.cysanix.tracker.core.models

/**
 * A tracked screen: its name, with an optional content id and description. startTime is when the
 * screen was built; a view's duration counts from it when no duration is given.
 */
open class Screen(
    open var name: String,
    open var contentId: String? = null,
    open var contentDescription: String? = null
) {
    open var startTime: Long = System.currentTimeMillis()
}
