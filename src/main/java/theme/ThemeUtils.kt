/*
 * Reads one theme attribute as a dimension or a color, returning the given default when the theme
 * leaves it unset.
 */
package theme

import android.content.Context
import androidx.annotation.AttrRes

object ThemeUtils {
fun getThemeDimension(context: Context, @AttrRes attrRes: Int, default: Float): Float {
    val typedValue = context.theme.obtainStyledAttributes(intArrayOf(attrRes))
    // The finally block recycles the TypedArray even when the read throws.
    return try { typedValue.getDimension(0, default) } finally { typedValue.recycle() }
}

fun getThemeColor(context: Context, @AttrRes attrRes: Int, defaultColor: Int): Int {
    val typedValue = context.theme.obtainStyledAttributes(intArrayOf(attrRes))
    return try { typedValue.getColor(0, defaultColor) } finally { typedValue.recycle() }
}
}
