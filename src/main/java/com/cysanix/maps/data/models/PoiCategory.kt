/*
 * Describes a point-of-interest category, holding a category key, a map of names, drawable-style
 * integer ids and a sort index, and flattens it to and from an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must read and write the fields in exactly the same order, because a
 * Parcel has no field names. Each nullable integer is stored as a presence flag followed by its
 * value when present.
 */
package com.cysanix.maps.data.models

import android.os.Parcel
import android.os.Parcelable

class PoiCategory (val category: String, val name: Map<String, String>, val icon: Int, val thumbnail: Int? = null, val image: Int? = null, val index: Int,
                   val filterPanelSelectedBackground: Int, val filterPanelUnselectedBackground: Int, val customPanelIconBackground: Int? = null) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes in constructor order so that createFromParcel can read the values back positionally.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(category)
        // The entry count is written first so the reader knows how many key/value string pairs
        // follow; an empty map writes just 0.
        writeInt(name.size)
        name.forEach {
            writeString(it.key)
            writeString(it.value)
        }
        writeInt(icon)
        // Writes 1 and then the value when present, and 0 alone when null; for example, thumbnail
        // 42 writes 1, 42 and a null thumbnail writes 0.
        if (thumbnail != null) {
            writeInt(1)
            writeInt(thumbnail)
        } else {
            writeInt(0)
        }
        if (image != null) {
            writeInt(1)
            writeInt(image)
        } else {
            writeInt(0)
        }
        writeInt(index)
        writeInt(filterPanelSelectedBackground)
        writeInt(filterPanelUnselectedBackground)
        if (customPanelIconBackground != null) {
            writeInt(1)
            writeInt(customPanelIconBackground)
        } else {
            writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PoiCategory> = object : Parcelable.Creator<PoiCategory> {
            // Each argument consumes the Parcel in the same sequence writeToParcel produced, so
            // any reordering of fields shifts every later read.
            override fun createFromParcel(source: Parcel): PoiCategory = PoiCategory(
                    source.readString(),
                    {
                        val entries = mutableMapOf<String, String>()
                        // The entry count is read once as the loop bound, then each iteration
                        // reads a key followed by its value.
                        for (i in 0 until source.readInt()) {
                            entries[source.readString()] = source.readString()
                        }
                        entries
                    }(),
                    source.readInt(),
                    {
                        // A zero flag means null and no value follows; any other flag means the
                        // next int is the value.
                        if (source.readInt() != 0) source.readInt() else null
                    }(),
                    {
                        if (source.readInt() != 0) source.readInt() else null
                    }(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    {
                        if (source.readInt() != 0) source.readInt() else null
                    }()
            )

            override fun newArray(size: Int): Array<PoiCategory?> = arrayOfNulls(size)
        }
    }
}
