/*
 * Open notification model; only url may be null, and id, title and body are required strings.
 */
package com.cysanix.tracker.core.models

open class Notification(
    open var id: String,
    open var title: String,
    open var body: String,
    open var url: String?
)
