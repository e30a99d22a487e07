package tracking

import androidx.viewpager2.widget.ViewPager2

/**
 * Overrides nothing, so every page change callback keeps its base no-op behaviour.
 */
class TrackingPageChangeCallback : ViewPager2.OnPageChangeCallback()
