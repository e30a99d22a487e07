/*
 * Frame layout that inflates a fixed toolbar layout into itself, sends back button taps to the
 * hosting activity's back handling, and sets the title text through setTitle.
 */
package com.cysanix.fs.common.ui.toolbar

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import commonres.ResourceIds
import commonres.ResourceLayouts

class ElraTecSimpleToolbar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, ResourceLayouts.view_elratec_simple_toolbar, this)

        // Because of the safe cast, a tap does nothing when the context is not an Activity.
        findViewById<ImageView>(ResourceIds.toolbar_back).setOnClickListener {
            (context as? Activity)?.onBackPressed()
        }
    }

    fun setTitle(title: String) {
        findViewById<TextView>(ResourceIds.toolbar_title).text = title
    }
}
