package tracked

import app.pager.NavControlsFragment
import tracking2.TrackingHelper

/**
 * A screen that only needs the shared TrackingHelper besides the NavControlsStore of its base
 * class; AppComponentImpl's injectFragment sets both.
 */
abstract class TrackedFragment : NavControlsFragment() {

    lateinit var trackingHelper: TrackingHelper
}
