/*
 * Screen view event; screen is required but nullable, while duration and Activity default to null.
 */
package com.cysanix.tracker.core.models

import android.app.Activity

class BroadcastScreenView(
    var screen: Screen?,
    var screenDuration:Int? = null,
    var activity: Activity? = null
) : BroadcastTrackingEvent
