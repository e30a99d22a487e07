package app.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps list items off the list's edges: horizontal pixels on both sides of every item, and
 * vertical pixels above the first item and below every item, so items are also that far apart.
 */
class EdgeSpacingDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = horizontal
        outRect.right = horizontal
        outRect.top = if (parent.getChildAdapterPosition(view) == 0) vertical else 0
        outRect.bottom = vertical
    }
}
