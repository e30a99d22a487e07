package app.travel

import android.os.Parcel
import android.os.Parcelable

/**
 * The travel screen's header: the stadium's position and name for the maps button, and its banner
 * (a drawable resource; 0 for none). Parcelable, because the travel screen takes it in its
 * arguments.
 */
data class TravelData(
    val imageUrl: String,
    val lat: Float,
    val lng: Float,
    val defaultImage: Int,
    val stadiumName: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeFloat(lat)
        parcel.writeFloat(lng)
        parcel.writeInt(defaultImage)
        parcel.writeString(stadiumName)
    }

    companion object CREATOR : Parcelable.Creator<TravelData> {
        override fun createFromParcel(parcel: Parcel): TravelData = parcel.run {
            TravelData(readString()!!, readFloat(), readFloat(), readInt(), readString()!!)
        }

        override fun newArray(size: Int): Array<TravelData?> = arrayOfNulls(size)
    }
}
