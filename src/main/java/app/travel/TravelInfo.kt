package app.travel

import android.os.Parcel
import android.os.Parcelable

/**
 * One travel card: a title and its body text. Parcelable, because the travel screen takes a list
 * of them in its arguments.
 */
data class TravelInfo(
    val title: String,
    val body: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(body)
    }

    companion object CREATOR : Parcelable.Creator<TravelInfo> {
        override fun createFromParcel(parcel: Parcel): TravelInfo =
            TravelInfo(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<TravelInfo?> = arrayOfNulls(size)
    }
}
