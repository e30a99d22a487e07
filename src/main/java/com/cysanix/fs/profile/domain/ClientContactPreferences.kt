/*
 * Holds one client's contact preference record and makes it Parcelable. from copies the network
 * model field by field and converts the nested preferences through ContactPreferences.from.
 * writeToParcel and Creator must keep the same field order.
 */
package com.cysanix.fs.profile.domain

import android.os.Parcel
import android.os.Parcelable

import com.cysanix.fs.profile.data.model.ClientContactPreferencesNetworkModel

data class ClientContactPreferences(
    val name: String,
    val client: String,
    val privacyPolicy: String? = null,
    val text: String? = null,
    val preferences: ContactPreferences,
    val key: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(name)
        writeString(client)
        writeString(privacyPolicy)
        writeString(text)
        // The nested preferences write their two ints inline, between text and key, instead of as
        // a separate Parcelable.
        preferences.writeToParcel(this, 0)
        writeString(key)
    }

    class Creator : Parcelable.Creator<ClientContactPreferences> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Reads the fields back in write order: four strings, then the nested
            // ContactPreferences, then key. Reordering either side shifts every later field.
            ClientContactPreferences(
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    ContactPreferences.CREATOR.createFromParcel(this),
                    readString()
            )
        }

        override fun newArray(size: Int): Array<ClientContactPreferences?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClientContactPreferences> = ClientContactPreferences.Creator()

        internal fun from(networkModel: ClientContactPreferencesNetworkModel) = with(networkModel) {
            ClientContactPreferences(
                    name = name,
                    client = client,
                    privacyPolicy = privacyPolicy,
                    text = text,
                    preferences = ContactPreferences.from(preferences),
                    key = key
            )
        }
    }
}
