/*
 * Two contact flags, email and set, as a Parcelable value built from a network model whose flags
 * may be null.
 */
package com.cysanix.fs.profile.domain

import android.os.Parcel
import android.os.Parcelable

import com.cysanix.fs.profile.data.model.ContactPreferencesNetworkModel

data class ContactPreferences(
        val email: Boolean,
        val set: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Booleans are written as ints, 1 for true and 0 for false.
        writeInt(if (email) 1 else 0)
        writeInt(if (set) 1 else 0)
    }

    class Creator : Parcelable.Creator<ContactPreferences> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Any nonzero int reads as true, and the two ints are read in the order email, then
            // set.
            ContactPreferences(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ContactPreferences?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactPreferences> = ContactPreferences.Creator()

        /**
         * A null flag in the network model becomes false, so a model with both flags null gives
         * ContactPreferences(false, false).
         */
        internal fun from(networkModel: ContactPreferencesNetworkModel) = with(networkModel) {
            ContactPreferences(
                    email = email ?: false,
                    set = set ?: false
            )
        }
    }
}
