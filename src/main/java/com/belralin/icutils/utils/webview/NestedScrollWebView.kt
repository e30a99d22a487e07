/*
 * Feeds a WebView's vertical drags through NestedScrollingChildHelper: a down starts a nested
 * scroll, each move offers its delta to the parent before the page scrolls and reports the unused
 * rest after, and up or cancel stops it. WebView gets a shifted copy of each event, offset by how
 * far the parent has moved this view in the window during the gesture.
 */
package com.belralin.icutils.utils.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

/**
 * A WebView that takes part in nested scrolling: vertical drags are offered to the scrolling
 * parent first (for example a collapsing toolbar in a CoordinatorLayout), and what the page does
 * not scroll is handed on to it afterwards.
 */
class NestedScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr), NestedScrollingChild {

    private val childHelper = NestedScrollingChildHelper(this)
    /**
     * Reused out-arrays for the dispatch calls; index 1 holds the y value.
     */
    private val scrollConsumed = IntArray(2)
    private val scrollOffset = IntArray(2)
    /**
     * Previous y, corrected for the view's own movement in the window.
     */
    private var lastY = 0
    /**
     * Sum of the view's window movement since the last down.
     */
    private var nestedOffsetY = 0

    init {
        // The WebView constructor's earlier call found no helper, so it is this call that takes
        // effect.
        isNestedScrollingEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The copy is shifted and passed on, leaving the caller's event untouched; it is recycled
        // below.
        val event = MotionEvent.obtain(ev)
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) nestedOffsetY = 0
        event.offsetLocation(0f, nestedOffsetY.toFloat())
        val y = ev.y.toInt()
        val handled: Boolean
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                handled = super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up: lastY 300 and y 280 ask for 20 pixels.
                var deltaY = lastY - y
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // The parent took part of the drag: the page gets the rest.
                    deltaY -= scrollConsumed[1]
                    // Shifting the copy by the consumed part keeps WebView from scrolling that
                    // part again.
                    event.offsetLocation(0f, scrollConsumed[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                }
                lastY = y - scrollOffset[1]
                val oldScrollY = scrollY
                handled = super.onTouchEvent(event)
                // What the page scrolled; with deltaY 20 and 12 scrolled, the other 8 go to the
                // parent as unconsumed.
                val scrolledY = scrollY - oldScrollY
                // What the page could not scroll goes back to the parent.
                if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, scrollOffset)) {
                    lastY -= scrollOffset[1]
                    nestedOffsetY += scrollOffset[1]
                }
            }
            else -> {
                handled = super.onTouchEvent(event)
                // Ending here lets the next down start a fresh nested scroll.
                if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
                    stopNestedScroll()
                }
            }
        }
        event.recycle()
        return handled
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        // Called from the WebView constructor, before childHelper exists.
        @Suppress("SENSELESS_COMPARISON")
        if (childHelper != null) childHelper.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean = childHelper.isNestedScrollingEnabled

    /**
     * False when nested scrolling is off or no ancestor accepts the vertical axis.
     */
    override fun startNestedScroll(axes: Int): Boolean = childHelper.startNestedScroll(axes)

    override fun stopNestedScroll() = childHelper.stopNestedScroll()

    override fun hasNestedScrollingParent(): Boolean = childHelper.hasNestedScrollingParent()

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean = childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean =
        childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean =
        childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean =
        childHelper.dispatchNestedPreFling(velocityX, velocityY)
}
