/*
 * Renders the success row of a poll list in a RecyclerView. create inflates PollSuccessBinding
 * under the parent. bind fills it from a SuccessItem: a themed background, an optional rendered
 * content block, the message, an optional underlined link that dispatches a navigation event, and
 * an optional sponsor image. Because holders are recycled, bind sets or hides every part on each
 * call rather than relying on earlier state.
 */
package poll.view

import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bridge.BridgeUi
import app.bridge.ThemeAttrs
import app.poll.PollItemAdapter
import app.video.VideoPlaybackType
import bridge.blocks.BlockRenderers
import bridge.blocks.loadImage
import com.belralin.icutils.utils.setVisible
import databinding.PollSuccessBinding
import theme.ThemeUtils
import ui.helpers.applyTextStyle

class PollSuccessViewHolder(private val viewBinding: PollSuccessBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    companion object {
        fun create(parent: ViewGroup): PollSuccessViewHolder {
            return PollSuccessViewHolder(PollSuccessBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    class PollLinkClickListener(private val data: PollItemAdapter.PollItem.SuccessItem) : View.OnClickListener {
        override fun onClick(view: View?) {
            BridgeUi.dispatchEvent(VideoPlaybackType.POLL_LINK_NAVIGATION, data.link.orEmpty())
        }
    }

    fun bind(data: PollItemAdapter.PollItem.SuccessItem) {
        viewBinding.root.apply {
            // A theme colour string is parsed with Color.parseColor, which throws for an
            // unparseable value. With no theme colour, the ThemeAttrs.backgroundColor attribute is
            // looked up, with Color.WHITE passed as its default.
            val themeColor = data.theme?.backgroundColor
                ?.let { color -> Color.parseColor(color) }
                ?: ThemeUtils.getThemeColor(context, ThemeAttrs.backgroundColor, Color.WHITE)
            setBackgroundColor(themeColor)
        }

        // Cleared first so a recycled holder does not keep the previous item's content views
        // alongside the new one.
        viewBinding.pollFragmentSuccessContentBlock.removeAllViews()
        data.content?.let { content ->
            val view = BlockRenderers.rendererFor(content).createView(viewBinding.pollFragmentSuccessContentBlock)
            viewBinding.pollFragmentSuccessContentBlock.addView(view)
        }

        viewBinding.pollFragmentSuccessMessage.apply {
            this.text = data.message
            applyTextStyle(data.theme?.titleFont, data.theme?.titleFontColor)
        }

        viewBinding.pollFragmentSuccessLink.apply {
            if (!data.link.isNullOrEmpty()) {
                this.text = data.linkText ?: data.link

                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                applyTextStyle(data.theme?.titleFont, data.theme?.titleFontColor)

                setVisible(true)
                // The listener is set on every visible bind, replacing the one from any previously
                // bound item.
                setOnClickListener(PollLinkClickListener(data))
            } else {
                setVisible(false)
            }
        }

        // load sponsor image if one is set
        if (!data.sponsorImageUrl.isNullOrEmpty()) {
            loadImage(data.sponsorImageUrl, viewBinding.pollFragmentSuccessSponsor)
            viewBinding.pollFragmentSuccessSponsor.setVisible(true)
        } else {
            viewBinding.pollFragmentSuccessSponsor.setVisible(false)
        }
    }
}
