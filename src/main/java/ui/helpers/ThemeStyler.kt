/*
 * Applies the theme's fonts, colours, borders and corner radii to buttons and text views. Every
 * value in the theme may be null, and a null value leaves the view's current setting unchanged.
 * The only exception is the border, whose width is reset to 0 when the theme has no border colour.
 * The ThemeStyler object only forwards to the three extension functions.
 */
package ui.helpers

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.TextView
import app.bridge.R
import app.fonts.FontFiles
import com.google.android.material.button.MaterialButton
import com.belralin.icutils.utils.setVisible
import com.belralin.icutils.utils.systemDpToPx
import com.cysanix.bridge.core.domain.models.BridgePollTheme
import com.cysanix.bridge.core.domain.models.BridgeThemeFont
import com.cysanix.bridge.core.domain.models.BridgeThemeRadius

fun MaterialButton.buttonStyle(theme: BridgePollTheme?) {
    setVisible(true)
    theme?.buttonFont?.let { font ->
        typeface = FontFiles.loadTypeface(font.name)
    }
    theme?.buttonBorderColor?.let {
        strokeColor = ColorStateList.valueOf(Color.parseColor(it))
        // A border colour gives a 1dp stroke; without one the stroke is removed.
        strokeWidth = 1.systemDpToPx()
    } ?: run {
        strokeWidth = 0
    }
    // The pill radius depends on the measured height, so it is applied after layout
    post {
        val radius = when (theme?.buttonRadius) {
            // PILL uses half the height, so a 48px button gets a 24px radius and fully round ends.
            BridgeThemeRadius.PILL -> height / 2
            BridgeThemeRadius.SHARP -> 0
            BridgeThemeRadius.SMOOTH -> resources.getDimensionPixelSize(R.dimen.bridge_button_radius_smooth)
            else -> return@post
        }
        cornerRadius = radius
    }
}

fun TextView.applyTextStyle(
    font: BridgeThemeFont?,
    color: String?,
    defaultColor: Int? = null,
) {
    font?.let {
        // The textSize setter reads the number as sp.
        textSize = it.size.toFloat()
        typeface = FontFiles.loadTypeface(it.name)
    }
    // A theme colour string wins over defaultColor; with neither, the text colour is not changed.
    val colorInt = color?.let { Color.parseColor(it) } ?: defaultColor
    colorInt?.let { setTextColor(it) }
}

fun MaterialButton.toggleButton(
    enabled: Boolean,
    theme: BridgePollTheme?,
) {
    isEnabled = enabled
    theme?.let {
        // The font colour is applied whether or not the button is enabled.
        it.buttonFontColor?.let { setTextColor(Color.parseColor(it)) }
        theme.buttonBackgroundColor?.let { color ->
            // While disabled the colour gets an alpha of 0x61
            setBackgroundColor(
                if (enabled) Color.parseColor(color) else
                    Color.parseColor(color.replace("#", "#61"))
            )
        }
    }
}

/**
 * The same three stylers for callers that name them through ThemeStyler.
 */
object ThemeStyler {
    fun applyTextStyle(textView: TextView, font: BridgeThemeFont?, color: String?, fallbackColor: Int?) =
        textView.applyTextStyle(font, color, fallbackColor)

    fun applyButtonStyle(button: MaterialButton, theme: BridgePollTheme?) = button.buttonStyle(theme)

    fun setToggleButtonState(button: MaterialButton, active: Boolean, theme: BridgePollTheme?) =
        button.toggleButton(active, theme)
}
