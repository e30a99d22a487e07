/*
 * Open model of one network response: duration, url, success flag and integer status, each
 * overridable.
 */
package com.cysanix.tracker.core.models

open class NetworkResponse(
    open var duration: Long,
    open var url: String,
    open var success: Boolean,
    open var status: Int
)
