/*
 * Helpers for views and resources: dp-to-pixel conversion, colour luminance checks, visibility
 * switching, raw resource reading, snackbars, toasts and delayed work; the ViewUtils object
 * forwards to the top-level functions so they can be called as members of one object.
 */
package com.belralin.icutils.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.annotation.RawRes
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/**
 * Converts DP to PX, without requiring a reference to a display
 */
fun systemDpToPx(dp: Int) = (Resources.getSystem().displayMetrics.density * dp).toInt()

/**
 * systemDpToPx with the dp value as receiver.
 */
@JvmName("systemDpToPxOf")
fun Int.systemDpToPx() = systemDpToPx(this)

/**
 * Converts with the system display metrics, as systemDpToPx does.
 */
fun Int.dpToPx() = systemDpToPx(this)

/**
 * applyDimension multiplies dp by density and toInt truncates, e.g. density 2.625 and 3 dp give
 * 7.875, hence 7; systemDpToPx truncates the same way.
 */
fun DisplayMetrics.dpToPx(dp: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), this).toInt()

/**
 * value is a colour int whose relative luminance lies in 0..1, so white (1.0) exceeds the default
 * 0.5 and black (0.0) does not.
 */
fun exceedsThreshold(value: Int, threshold: Double = 0.5): Boolean = ColorUtils.calculateLuminance(value) > threshold

/**
 * Reads the whole resource as UTF-8 text; use closes the reader even when reading throws.
 */
fun Resources.readRaw(@RawRes rawRes: Int): String =
    openRawResource(rawRes).bufferedReader().use {
        it.readText()
    }

/**
 * isVisible wins; invisible only picks INVISIBLE over GONE when the view is hidden.
 */
fun View.setVisible(isVisible: Boolean, invisible: Boolean = false) {
    visibility = when {
        isVisible -> View.VISIBLE
        isVisible.not() && invisible -> View.INVISIBLE
        else -> View.GONE
    }
}

/**
 * Every other entry in the list becomes GONE; if visibleView is not in the list, all entries are
 * hidden and visibleView is left unchanged.
 */
fun showOnly(views: List<View>, visibleView: View) {
    views.forEach {
        it.visibility = when {
            it == visibleView -> View.VISIBLE
            else -> View.GONE
        }
    }
}

fun Activity.showSnackbar(text: String, view: View = this.findViewById(android.R.id.content), duration: Int = Snackbar.LENGTH_SHORT) {
    Snackbar.make(view, text, duration).show()
}

/**
 * The default view needs an attached fragment, since requireActivity throws otherwise.
 */
fun Fragment.showSnackbar(text: String, view: View = this.requireActivity().findViewById(android.R.id.content), duration: Int = Snackbar.LENGTH_SHORT) {
    Snackbar.make(view, text, duration).show()
}

fun Context.showToast(message: String, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, length).show()
}

/**
 * The no-argument Handler binds to the calling thread's Looper, so the call must come from a
 * thread that has one, and operation runs on that thread after delay milliseconds.
 */
fun runDelayed(delay: Long, operation: () -> Unit) {
    Handler().postDelayed({
        operation.invoke()
    }, delay)
}

/**
 * The helpers above as members of one object, for callers that call them on ViewUtils.
 */
object ViewUtils {
    fun setVisible(view: View, isVisible: Boolean, invisible: Boolean = false) = view.setVisible(isVisible, invisible)

    fun setVisibility(view: View, isVisible: Boolean, invisible: Boolean) = view.setVisible(isVisible, invisible)

    fun showOnly(views: List<View>, visibleView: View) = com.belralin.icutils.utils.showOnly(views, visibleView)

    fun dpToPx(displayMetrics: DisplayMetrics, dp: Int) = displayMetrics.dpToPx(dp)

    /**
     * Uses the system display metrics, as systemDpToPx does.
     */
    fun dpToPx(dp: Int) = Resources.getSystem().displayMetrics.dpToPx(dp)

    fun systemDpToPx(dp: Int) = com.belralin.icutils.utils.systemDpToPx(dp)

    fun showToast(context: Context, message: String, length: Int = Toast.LENGTH_SHORT) = context.showToast(message, length)

    fun showSnackbar(fragment: Fragment, text: String) = fragment.showSnackbar(text)

    fun runDelayed(delay: Long, operation: () -> Unit) = com.belralin.icutils.utils.runDelayed(delay, operation)

    fun readRaw(resources: Resources, @RawRes rawRes: Int) = resources.readRaw(rawRes)
}
