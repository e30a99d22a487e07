/*
 * Immutable view snapshot. Each field is a UIEvent and stays null until the view model sets it.
 */
package com.cysanix.video.stream.core

import com.belralin.icutils.utils.ui.UIEvent

internal data class StreamNewFlowViewState(
    val entitlementRequired: UIEvent<Boolean>? = null,
    val subscriptionRequired: UIEvent<Boolean>? = null,
    val error: UIEvent<Throwable>? = null,
    val streamMedia: UIEvent<StreamMedia>? = null
)
