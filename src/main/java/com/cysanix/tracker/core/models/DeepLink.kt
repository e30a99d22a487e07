/*
 * Open deep-link model; all three properties are open, nullable and default to null.
 */
package com.cysanix.tracker.core.models

open class DeepLink(
    open var screen: Screen? = null,
    open var referrer: String? = null,
    open var referrerUserId: String? = null
)
