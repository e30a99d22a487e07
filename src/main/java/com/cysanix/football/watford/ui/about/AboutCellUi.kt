/*
 * A settings cell view that inflates its layout, reads heading and button text from XML
 * attributes, and shows them. An empty button text hides the button. A click on the button calls
 * onButtonClicked, which is read at click time, so callers can assign it after construction.
 */
package com.cysanix.football.watford.ui.about

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysanix.football.watford.R
import resources.SettingsCellStyleable
import resources.ViewIds

class AboutCellUi @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Create variable to store the callback function
    var onButtonClicked: (() -> Unit)? = null

    init {
        ViewGroup.inflate(context, R.layout.layout_about_cell_ui, this)
        attrs?.let {
            context.obtainStyledAttributes(
                it,
                SettingsCellStyleable.AboutCellUi, 0, 0
            ).apply {
                // Indexes 0 and 1 follow the order of SettingsCellStyleable.AboutCellUi. A missing
                // value becomes an empty string.
                val heading = getString(0) ?: ""
                val buttonText = getString(1) ?: ""
                showHeadingAndButton(heading, buttonText)
                // This must run after both reads, because a recycled TypedArray can't be read.
                recycle()
            }
        }

    }

    private fun showHeadingAndButton(heading: String, buttonText: String) {
        val headingTV = this.findViewById<TextView>(ViewIds.aboutHeadingTv)
        headingTV.text = heading
        this.findViewById<Button>(ViewIds.aboutButton)?.apply {
            if (buttonText.isEmpty()) {
                this.visibility = View.GONE
            } else {
                val se = this.findViewById<Button>(ViewIds.aboutButton)
                se.text = buttonText
            }
            // This is attached even when the button is GONE, but a GONE view gets no clicks.
            this.setOnClickListener {
                //Launch callback
                onButtonClicked?.invoke()
            }
        }
    }

    /**
     * This replaces only the heading. Without XML attributes showHeadingAndButton never runs, so
     * the button keeps its layout text and gets no click listener.
     */
    fun setHeading(heading: String) {
        val headingTV = this.findViewById<TextView>(ViewIds.aboutHeadingTv)
        headingTV.text = heading
    }
}
