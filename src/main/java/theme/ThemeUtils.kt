package theme

import android.content.Context
import androidx.annotation.AttrRes

object ThemeUtils {
/**
 * Returns default when the theme leaves attrRes undefined; index 0 is the only requested
 * attribute.
 */
fun getThemeDimension(context: Context, @AttrRes attrRes: Int, default: Float): Float {
    val typedValue = context.theme.obtainStyledAttributes(intArrayOf(attrRes))
    return typedValue.getDimension(0, default)
}

/**
 * Returns defaultColor when the theme leaves attrRes undefined.
 */
fun getThemeColor(context: Context, @AttrRes attrRes: Int, defaultColor: Int): Int {
    val typedValue = context.theme.obtainStyledAttributes(intArrayOf(attrRes))
    return typedValue.getColor(0, defaultColor)
}
}
