/*
 * A menu row view that inflates its layout, sets its title from the first styleable attribute, and
 * passes title clicks to onItemClicked. The callback is read when the click happens, so it can be
 * assigned after inflation.
 */
package com.cysanix.football.watford.ui.more

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysanix.football.watford.R
import resources.SettingsCellStyleable
import resources.ViewIds

class MoreMenuItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    //Create var reference to the onItemClicked function
    var onItemClicked: (() -> Unit)? = null

    init {

        ViewGroup.inflate(context, R.layout.layout_more_menu_item, this)
        attrs?.let {
            context.obtainStyledAttributes(
                it,
                SettingsCellStyleable.MoreMenuItem, 0, 0
            ).apply {
                // Without attrs this never runs, so the title keeps its layout default and has no
                // click listener.
                setCell(this)
                recycle()
            }
        }
    }

    private fun setCell(typedArray: TypedArray) {
        val title = typedArray.getString(0) ?: ""
        val titleTV = this.findViewById<TextView>(ViewIds.moreMenuTitle)
        titleTV.text = title
        // Only the title TextView takes clicks, not the whole row.
        titleTV.setOnClickListener{
            //Run the callback
            onItemClicked?.invoke()
        }
    }
}
