/*
 * Binds the title row of a poll list: the poll title, hidden when null or empty, and a subtitle
 * that PollStateHelper builds from the poll state, vote count, and validity and results dates.
 * Both texts are styled from the item's theme fonts and colours, and create inflates the binding
 * under the parent for RecyclerView use.
 */
package poll.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ThemeAttrs
import app.poll.PollItemAdapter
import app.poll.PollStateHelper
import com.belralin.icutils.utils.setVisible
import databinding.PollTitleBinding
import theme.ThemeUtils
import ui.helpers.applyTextStyle

class PollTitleViewHolder(private val viewBinding: PollTitleBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    companion object {
        fun create(parent: ViewGroup): PollTitleViewHolder {
            return PollTitleViewHolder(PollTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    fun bind(data: PollItemAdapter.PollItem.TitleItem) {
        viewBinding.apply {
            pollFragmentTitle.text = data.title

            pollFragmentTitle.setVisible(!data.title.isNullOrEmpty())

            // The subtitle text is set on every bind, regardless of whether the title is shown.
            pollFragmentInfo.text = PollStateHelper.buildSubtitle(
                resources = pollFragmentTitle.resources,
                pollState = data.pollState,
                votes = data.votes,
                validFrom = data.validFrom,
                validTo = data.validTo,
                resultsDate = data.resultsDate
            )

            pollFragmentTitle.applyTextStyle(
                font = data.theme?.titleFont,
                color = data.theme?.titleFontColor,
                defaultColor = ThemeUtils.getThemeColor(pollFragmentTitle.context, ThemeAttrs.titleColor, Color.BLACK)
            )

            // The caption falls back to the same ThemeAttrs.titleColor attribute as the title, and
            // then to Color.BLACK, when the theme gives no caption colour.
            pollFragmentInfo.applyTextStyle(
                font = data.theme?.captionFont,
                color = data.theme?.captionFontColor,
                defaultColor = ThemeUtils.getThemeColor(pollFragmentInfo.context, ThemeAttrs.titleColor, Color.BLACK)
            )
        }
    }
}
