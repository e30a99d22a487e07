/*
 * Parcelable map settings: a location-callback flag, a POI path string, and an item zoom level
 * that defaults to 17.7.
 */
package com.cysanix.maps.data.models

import android.os.Parcel
import android.os.Parcelable

class MapConfig constructor(
    val requestLocationCallbacks: Boolean,
    val poiPath: String,
    val itemZoomLevel: Float = 17.7f
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<MapConfig> {

            override fun createFromParcel(source: Parcel) = MapConfig(source.readInt() != 0, source.readString(), source.readFloat())

            override fun newArray(size: Int): Array<MapConfig?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is stored as 1 or 0. createFromParcel treats any nonzero int as true.
        dest.writeInt(if (requestLocationCallbacks) 1 else 0)
        dest.writeString(poiPath)
        dest.writeFloat(itemZoomLevel)
    }
}
