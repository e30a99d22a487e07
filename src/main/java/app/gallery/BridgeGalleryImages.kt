/*
 * Converts in both directions between content-model image blocks and parcelable gallery images.
 */
package app.gallery

import com.cysanix.bridge.core.domain.models.ContentBlock

fun List<ContentBlock.ImageBlock>.toBridgeGalleryImages(): List<BridgeGalleryImage> {
	return this.map { image ->
		BridgeGalleryImage(image.id, image.imageUrl, image.caption, image.title, image.link, image.deepLink)
	}
}

fun List<BridgeGalleryImage>.toContentBlocks(): List<ContentBlock.ImageBlock> {
	// The ImageBlock constructor takes title before caption and imageUrl fourth. The null and
	// false slots have no source here, so whatever they held is lost on a round trip.
	return this.map { image ->
		ContentBlock.ImageBlock(image.id,
			image.title,
			image.caption,
			image.imageUrl,
			null,
			image.link,
			image.deepLink,
			false)
	}
}
