/*
 * Adds spacing around feed list items based on the adapter's view type. Top spacing is added only
 * above the first item.
 */
package app.media.state

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed.FeedAdapter
import com.belralin.icutils.utils.ViewUtils

class SpacingItemDecoration(private val homeAdapter: FeedAdapter) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position gets no offsets set at all.
        if (position == RecyclerView.NO_POSITION) return

        val itemType = homeAdapter.getItemViewType(parent.getChildAdapterPosition(view))

        // Worked values: type 0 gets 4dp left and right and no bottom. Type 3 gets 0 on both sides
        // and 8dp bottom. Any other type gets 8dp left, right and bottom.
        val basePadding = ViewUtils.systemDpToPx(4)
        val normalPadding = ViewUtils.systemDpToPx(8)

        // view type 0 gets half side padding and no bottom padding, view type 3 no side padding
        val leftSpacing = when (itemType) {
            3 -> 0
            0 -> basePadding
            else -> normalPadding
        }

        val rightSpacing = when (itemType) {
            3 -> 0
            0 -> basePadding
            else -> normalPadding
        }

        val bottomSpacing = when (itemType) {
            0 -> 0
            else -> normalPadding
        }

        // Only adapter position 0 sets top, to 8dp. Other items leave outRect.top untouched.
        if (parent.getChildAdapterPosition(view) == 0)
            outRect.top = normalPadding

        outRect.left = leftSpacing
        outRect.right = rightSpacing
        outRect.bottom = bottomSpacing
    }
}
