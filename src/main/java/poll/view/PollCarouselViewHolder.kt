/*
 * Shows a horizontal ViewPager2 of poll options, each drawn by a PollItemAdapter that is created
 * once per holder and receives the selection callback. The init block waits for layout before it
 * sizes a page transformer and attaches the adapter. bind only sets the offscreen limit and
 * submits the option list.
 */
package poll.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.belralin.icutils.utils.dpToPx
import poll.databinding.CarouselPollBinding
import app.poll.PollItemAdapter.PollItem

class PollCarouselViewHolder(
    private val binding: CarouselPollBinding,
    onPollItemSelected: (String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private val adapter = PollItemAdapter(onPollItemSelected)

    fun bind(data: PollItem.CarouselItem) {
        binding.pollFragmentHorizontalPollPager.run {
            // ViewPager2 rejects limits below 1, so an empty list gives 1 and a null list gives
            // 10.
            offscreenPageLimit = data.options?.size?.coerceAtLeast(1) ?: 10
        }
        adapter.submitList(data.options)
    }
    init {

        val pager = binding.pollFragmentHorizontalPollPager
        // Page offsets depend on the pager width, which is only known after layout
        pager.post(object : Runnable {
            override fun run() {

                val itemWidth = 140.dpToPx()
                val offset = ((pager.width - itemWidth) / 2f)
                val gap = 16.dpToPx()

                // Pages sit itemWidth plus gap apart instead of a full pager width apart. For
                // example, with width 1000px, item 400px and gap 50px, the offset is 300, position
                // 0 gives -250 and position 1 gives -800, which leaves the page edges 450px apart.
                pager.setPageTransformer { page, position ->
                    page.translationX =
                        -offset + gap - (position * pager.width) + (itemWidth + gap) * position
                }
                // The transformer is installed before the adapter, so the first pages are laid out
                // with it already in place.
                pager.adapter = adapter
            }
        })
    }



    companion object {
        fun create(
            parent: ViewGroup,
            onPollItemSelected: (String) -> Unit
        ): PollCarouselViewHolder = PollCarouselViewHolder(
            binding = CarouselPollBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onPollItemSelected = onPollItemSelected
        )
    }
}
