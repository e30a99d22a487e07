package app.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces list items by their view type: an item takes the padding of its type in decorations, or
 * defaultDecoration. leadingSpacing goes before the first item and trailingSpacing after the last,
 * along the list's orientation.
 */
class ViewTypeSpacingDecoration(
    private val decorations: Map<Int, Padding> = emptyMap(),
    private val defaultDecoration: Padding? = null,
    private val leadingSpacing: Int = 0,
    private val trailingSpacing: Int = 0,
    private val orientation: Int = RecyclerView.VERTICAL,
) : RecyclerView.ItemDecoration() {

    /** Every item padded alike, with extra space at the horizontal ends of the first and last item. */
    constructor(padding: Padding, firstItemHorizontalEndPadding: Int, lastItemHorizontalEndPadding: Int) :
        this(emptyMap(), padding, firstItemHorizontalEndPadding, lastItemHorizontalEndPadding, RecyclerView.HORIZONTAL)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val viewType = parent.adapter?.getItemViewType(position) ?: return
        (decorations[viewType] ?: defaultDecoration)?.let { padding ->
            outRect.set(padding.horizontal, padding.top, padding.horizontal, padding.bottom)
        }
        val last = state.itemCount - 1
        if (orientation == RecyclerView.HORIZONTAL) {
            if (position == 0) outRect.left += leadingSpacing
            if (position == last) outRect.right += trailingSpacing
        } else {
            if (position == 0) outRect.top += leadingSpacing
            if (position == last) outRect.bottom += trailingSpacing
        }
    }
}
