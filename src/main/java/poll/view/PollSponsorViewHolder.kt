/*
 * RecyclerView row that shows a poll's sponsor image. The create factory inflates the
 * PollSponsorBinding layout. bindSponsor then loads the image and shows it when a URL is present,
 * and hides it otherwise.
 */
package poll.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.poll.PollItemAdapter.PollItem.SponsorItem
import bridge.blocks.loadImage
import com.belralin.icutils.utils.ViewUtils
import databinding.PollSponsorBinding

class PollSponsorViewHolder(private val binding: PollSponsorBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindSponsor(data: SponsorItem) {
        // The URL is non-nullable here. An empty string hides the image, and both branches set
        // visibility, so a reused holder never keeps an earlier sponsor's state.
        if (data.sponsorImageUrl.isNotEmpty()) {
            loadImage(
                imageUrl = data.sponsorImageUrl,
                imageView = binding.pollFragmentSponsorImage,
                fadeIn = false,
            )
            ViewUtils.setVisible(binding.pollFragmentSponsorImage, true)
        } else {
            ViewUtils.setVisible(binding.pollFragmentSponsorImage, false)
        }
    }

    companion object Factory {
        fun create(
            parent: ViewGroup
        ): PollSponsorViewHolder {
            // The parent is passed to resolve layout params, but attachToParent is false because
            // RecyclerView attaches the holder's view itself.
            val binding = PollSponsorBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return PollSponsorViewHolder(binding)
        }
    }
}
