/*
 * Immutable support-page data that can travel through a Parcel, such as in a Bundle.
 */
package app.settings.help

import android.os.Parcel
import android.os.Parcelable

data class ICSupport(
    val supportHeader: String,
    val supportDescription: String,
    val supportLink: List<String>,
    val supportEmailSubject: String,
    val buildVersion: String
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes the fields in declaration order, and createFromParcel must read them back in exactly
     * this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(supportHeader)
        parcel.writeString(supportDescription)
        parcel.writeStringList(supportLink)
        parcel.writeString(supportEmailSubject)
        parcel.writeString(buildVersion)
    }

    companion object CREATOR : Parcelable.Creator<ICSupport> {
        /**
         * Each read uses !!, because the fields are non-null and writeToParcel writes each one.
         */
        override fun createFromParcel(parcel: Parcel): ICSupport = parcel.run {
            ICSupport(
                readString()!!,
                readString()!!,
                createStringArrayList()!!,
                readString()!!,
                readString()!!
            )
        }

        /**
         * Gives an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<ICSupport?> = arrayOfNulls(size)
    }
}
