/*
 * Carries one gallery image's six nullable strings across Parcel boundaries, such as fragment
 * arguments. writeToParcel writes the fields in a fixed order, and the nested creator reads them
 * back in that same order, so the two must change together. CREATOR exposes that creator as the
 * static field Android looks up when unparcelling.
 */
package app.gallery

import android.os.Parcel
import android.os.Parcelable

data class BridgeGalleryImage(
	val id: String?,
	val imageUrl: String?,
	val caption: String?,
	val title: String?,
	val link: String?,
	val deepLink: String?
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest) {
			writeString(id)
			writeString(imageUrl)
			writeString(caption)
			writeString(title)
			writeString(link)
			writeString(deepLink)
		}
	}

	private class BridgeGalleryImageCreator : Parcelable.Creator<BridgeGalleryImage> {
		override fun createFromParcel(source: Parcel): BridgeGalleryImage {
			// Reads by position, so the order id, imageUrl, caption, title, link, deepLink must
			// match writeToParcel exactly; a field written as null reads back as null.
			return BridgeGalleryImage(source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString(),
				source.readString())
		}

		override fun newArray(size: Int): Array<BridgeGalleryImage?> {
			return Array(size) { null }
		}
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<BridgeGalleryImage> = BridgeGalleryImageCreator()
	}
}
