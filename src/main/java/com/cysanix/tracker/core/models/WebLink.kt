package com.cysanix.tracker.core.models

/**
 * A web link opened from a screen.
 */
open class WebLink(
    open var screen: Screen,
    open var url: String
)
