/*
 * ViewPager subclass that ignores touch input unless swipePagingEnabled is set; when it is
 * disabled, both touch hooks return false, so drags are neither intercepted from children nor turn
 * pages.
 */
package com.belralin.icutils.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoSwipeViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Starts false, so swiping stays off until a caller enables it.
     */
    var swipePagingEnabled = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return when (swipePagingEnabled) {
            true -> super.onInterceptTouchEvent(event)
            false -> false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (swipePagingEnabled) {
            true -> super.onTouchEvent(event)
            false -> false
        }
    }
}
