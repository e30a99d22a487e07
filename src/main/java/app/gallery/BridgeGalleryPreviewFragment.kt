/*
 * Shows a pager of gallery images passed through fragment arguments, with a page indicator and
 * next and previous buttons. newInstance stores the image list and the start index in the
 * arguments. onViewCreated prefers a saved index over the argument index and passes it to
 * setupViewPager, which fills a preview-type GalleryAdapter or shows the error view when there are
 * no images. updateControls refreshes the indicator and button visibility after setup, on every
 * page selection and on every button click, and each call rebinds the buttons with the current
 * index.
 */
package app.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.bridge.StringRes
import com.belralin.icutils.utils.setVisible
import com.cysanix.bridge.core.domain.models.ContentBlock
import databinding.BridgeGalleryPreviewFragmentBinding

class BridgeGalleryPreviewFragment : Fragment() {

	private lateinit var binding: BridgeGalleryPreviewFragmentBinding

	/**
	 * Re-read from the arguments on every access, so each use builds a new list. A missing key
	 * yields an empty list, which leads to the error view.
	 */
	private val images: List<BridgeGalleryImage>
		get() = requireArguments().getParcelableArrayList<BridgeGalleryImage>("images")?.toList() ?: emptyList()

	companion object {
		fun newInstance(images: List<BridgeGalleryImage>, index: Int): BridgeGalleryPreviewFragment {
			val fragment = BridgeGalleryPreviewFragment()
			fragment.arguments = Bundle().apply {
				putInt("index", index)
				putParcelableArrayList("images", ArrayList(images))
			}
			return fragment
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
							  savedInstanceState: Bundle?): View? {
		binding = BridgeGalleryPreviewFragmentBinding.inflate(inflater, container, false)
		return binding.root
	}

	/**
	 * Needs binding to be initialised, which means onCreateView has already run. Storing the
	 * current page lets a recreated view resume there.
	 */
	override fun onSaveInstanceState(outState: Bundle) {
		val index = binding.bridgeGalleryPreviewViewPager.currentItem
		outState.putInt("index", index)
		super.onSaveInstanceState(outState)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// -1 means nothing was saved. For example, after rotation on the third page saved is 2 and
		// is used; on first launch saved is -1, so the argument index (default 0) is used.
		val saved = savedInstanceState?.getInt("index", -1) ?: -1
		val index = if (saved == -1) requireArguments().getInt("index", 0) else saved

		setupViewPager(index)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	private fun setupViewPager(index: Int) {

		if (images.isNotEmpty()) {
			binding.bridgeGalleryPreviewViewPager.apply {
				adapter = GalleryAdapter(ContentBlock.GalleryType.PREVIEW).apply {
					submitList(images.toContentBlocks())
				}
				// Jumps without animation; the index is not range-checked here.
				setCurrentItem(index, false)
			}

			// The page callback is registered only after this, so the controls for the first page
			// are set directly here.
			updateControls(index)

			binding.bridgeGalleryPreviewViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
				override fun onPageSelected(position: Int) {
					super.onPageSelected(position)
					updateControls(position)
				}
			})
		} else {
			binding.bridgeGalleryPreviewError.setVisible(true)
		}
	}

	private fun updateControls(index: Int) {
		with(binding) {

			bridgeGalleryPreviewIndicator.text = bridgeGalleryPreviewIndicator.context.getString(StringRes.galleryPreviewIndicator,
				(index + 1).toString(),
				images.size.toString())


			bridgeGalleryPreviewNext.apply {
				// With five images, index 4 hides Next and index 0 hides Previous; with a single
				// image both buttons are hidden.
				setVisible(index != images.size - 1)
				setOnClickListener(NextClickListener(binding, this@BridgeGalleryPreviewFragment, index))
			}

			bridgeGalleryPreviewPrevious.apply {
				setVisible(index != 0)
				setOnClickListener(PreviousClickListener(binding, this@BridgeGalleryPreviewFragment, index))
			}
		}
	}

	/**
	 * Captures the index at binding time. It stays correct because updateControls installs a new
	 * listener whenever the page changes.
	 */
	class NextClickListener(
		private val binding: BridgeGalleryPreviewFragmentBinding,
		private val fragment: BridgeGalleryPreviewFragment,
		private val index: Int) : View.OnClickListener {
		override fun onClick(v: View?) {
			binding.bridgeGalleryPreviewViewPager.setCurrentItem(index + 1, true)
			// The page-change callback also fires for this move, so the controls are updated twice
			// with the same index.
			fragment.updateControls(index + 1)
		}
	}

	class PreviousClickListener(
		private val binding: BridgeGalleryPreviewFragmentBinding,
		private val fragment: BridgeGalleryPreviewFragment,
		private val index: Int) : View.OnClickListener {
		override fun onClick(v: View?) {
			binding.bridgeGalleryPreviewViewPager.setCurrentItem(index - 1, true)
			fragment.updateControls(index - 1)
		}
	}

}
