/*
 * Parcelable overlay settings: an int resource, a latitude and longitude position, a bearing and a
 * width.
 */
package com.cysanix.maps.data.models

import android.os.Parcel
import android.os.Parcelable

class MapOverlayConfig constructor(
    val overlayResource: Int,
    val latitude: Double,
    val longitude: Double,
    val bearing: Float,
    val width: Float
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<MapOverlayConfig> {

            // Reads an int, two doubles and then two floats, in the same order as writeToParcel.
            // Since the paired fields share a type, swapping them on either side would silently
            // exchange latitude with longitude, or bearing with width.
            override fun createFromParcel(source: Parcel) = MapOverlayConfig(
                source.readInt(),
                source.readDouble(),
                source.readDouble(),
                source.readFloat(),
                source.readFloat()
            )

            override fun newArray(size: Int): Array<MapOverlayConfig?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(overlayResource)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeFloat(bearing)
        dest.writeFloat(width)
    }
}
