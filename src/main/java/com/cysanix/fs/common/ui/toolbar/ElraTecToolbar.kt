/*
 * Frame layout that inflates a collapsing toolbar layout into itself and offers setters for its
 * background, background image, logo, play icon, subtitle and background tap callback. Each setter
 * looks up its child by id on every call, which depends on the inflate in init having run. A
 * boolean resource fixes the back button's visibility and behaviour once, at construction.
 */
package com.cysanix.fs.common.ui.toolbar

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.cysanix.network.core.ICNetwork
import commonres.ResourceBools
import commonres.ResourceIds
import commonres.ResourceLayouts

class ElraTecToolbar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init right after inflation, so it is set before any caller can read it; being a
     * var, callers may replace it.
     */
    var settingsButton: View

    init {
        inflate(context, ResourceLayouts.view_elratec_toolbar, this)

        settingsButton = findViewById<ImageView>(ResourceIds.toolbar_settings)

        // When the resource is false, the back button is hidden and gets no tap listener.
        if (resources.getBoolean(ResourceBools.show_toolbar_back)) {
            findViewById<ImageView>(
                    ResourceIds.toolbar_back).visibility = View.VISIBLE

            findViewById<ImageView>(ResourceIds.toolbar_back).setOnClickListener {
                (context as? Activity)?.onBackPressed()
            }

        } else {
            findViewById<ImageView>(
                    ResourceIds.toolbar_back).visibility = View.GONE
        }
    }

    fun setBackground(res: Int) {
        findViewById<CollapsingToolbarLayout>(ResourceIds.toolbar_layout)
                .setBackgroundResource(res)
    }

    /**
     * Loads into the background image view, not the collapsing layout that setBackground changes.
     */
    fun setBackgroundImage(url: String) {
        ICNetwork.getImageLoader().load(url)
                .into(findViewById<ImageView>(ResourceIds.toolbar_background))
    }

    /**
     * A null id clears the logo instead of loading a drawable.
     */
    fun setLogo(res: Int?) {
        if (res == null) {
            findViewById<ImageView>(
                    ResourceIds.toolbar_logo).setImageDrawable(null)
        } else {
            findViewById<ImageView>(
                    ResourceIds.toolbar_logo).setImageDrawable(ContextCompat.getDrawable(
                    context, res))
        }
    }

    fun setOnBackgroundClickedListener(callback: () -> Unit) {
        findViewById<CollapsingToolbarLayout>(ResourceIds.toolbar_layout)
                .setOnClickListener {
                    callback.invoke()
                }
    }

    /**
     * The play icon and subtitle are made visible here, and no code in this class hides them
     * again.
     */
    fun setPlayIcon(res: Int) {
        findViewById<ImageView>(ResourceIds.play_icon).setImageResource(res)
        findViewById<ImageView>(ResourceIds.play_icon).visibility = View.VISIBLE
    }

    fun setSubtitle(subtitle: String) {
        findViewById<TextView>(ResourceIds.toolbar_sub_title).visibility = View.VISIBLE
        findViewById<TextView>(ResourceIds.toolbar_sub_title).text = subtitle
    }
}
