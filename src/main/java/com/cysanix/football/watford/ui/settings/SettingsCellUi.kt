/*
 * Builds a settings row from XML attributes, filling in a heading, a subheading and an optional
 * switch. When a click listener is assigned, taps on the switch itself are disabled and the whole
 * row handles clicks instead.
 */
package com.cysanix.football.watford.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysanix.football.watford.R

class SettingsCellUi @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    var customClickListener: OnClickListener? = null
        set(listener) {
            field = listener
            findViewById<Switch>(R.id.settings_switch).isClickable = false
            findViewById<FrameLayout>(R.id.settings_cell_root).apply {
                setOnClickListener(listener)
                isClickable = true
            }
        }

    init {
        ViewGroup.inflate(context, R.layout.layout_settings_cell_ui, this)

        if (attrs != null) {
            // The indexes 0 to 3 below follow the attribute order of R.styleable.SettingsCellUi,
            // so reordering the styleable changes what is read.
            val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.SettingsCellUi, 0, 0)

            // Missing text becomes an empty string, and both missing booleans read as false, so
            // the switch starts unchecked and hidden.
            val heading = styledAttrs.getString(0) ?: ""
            val subheading = styledAttrs.getString(1) ?: ""
            val switchIsChecked = styledAttrs.getBoolean(2, false)
            val showSwitch = styledAttrs.getBoolean(3, false)

            bindContent(heading, subheading, switchIsChecked, showSwitch)

            // Recycled only after every value has been read.
            styledAttrs.recycle()
        }
    }

    private fun bindContent(heading: String, subheading: String, switchIsChecked: Boolean, showSwitch: Boolean) {
        findViewById<TextView>(R.id.settings_heading_tv).text = heading
        findViewById<TextView>(R.id.settings_subheading_tv).text = subheading

        findViewById<Switch>(R.id.settings_switch).apply {
            visibility = if (showSwitch) View.VISIBLE else View.GONE
            isChecked = switchIsChecked
        }
    }

    /**
     * Changes only the checked state; visibility stays as it was bound from the XML attributes.
     */
    fun setSwitch(isOn: Boolean) {
        findViewById<Switch>(R.id.settings_switch).isChecked = isOn
    }
}
