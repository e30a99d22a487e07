/*
 * Holds a user's profile as a mutable value: numeric id, email, and optional name, picture, birth
 * date, gender and address fields. It can be built from the network model or passed between
 * Android components through a Parcel. writeToParcel writes the id and then thirteen strings in
 * declaration order. CREATOR reads them back in that same order, so the two lists must always
 * change together.
 */
package com.cysanix.fs.profile.domain

import android.os.Parcel
import android.os.Parcelable

import com.cysanix.fs.profile.data.model.UserProfileNetworkModel

data class UserProfile(
    var id: Int,
    var email: String,
    var firstName: String? = null,
    var lastName: String? = null,
    var screenName: String? = null,
    var profilePictureUrl: String? = null,
    var dob: String? = null,
    var gender: String? = null,
    var address1: String? = null,
    var address2: String? = null,
    var town: String? = null,
    var region: String? = null,
    var country: String? = null,
    var postcode: String? = null
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserProfile> {

            // Reads the fields by position, so the order here must match writeToParcel exactly.
            // Otherwise values land in the wrong fields without any error.
            override fun createFromParcel(source: Parcel) = UserProfile(
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )

            override fun newArray(size: Int): Array<UserProfile?> = arrayOfNulls(size)
        }

        /**
         * Copies the fields one to one. The network field profilePicture becomes
         * profilePictureUrl, and birthDate becomes dob.
         */
        internal fun from(networkModel: UserProfileNetworkModel) = UserProfile(
            networkModel.id,
            networkModel.email,
            networkModel.firstName,
            networkModel.lastName,
            networkModel.screenName,
            networkModel.profilePicture,
            networkModel.birthDate,
            networkModel.gender,
            networkModel.address1,
            networkModel.address2,
            networkModel.town,
            networkModel.region,
            networkModel.country,
            networkModel.postcode
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(email)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(screenName)
        dest.writeString(profilePictureUrl)
        dest.writeString(dob)
        dest.writeString(gender)
        dest.writeString(address1)
        dest.writeString(address2)
        dest.writeString(town)
        dest.writeString(region)
        dest.writeString(country)
        dest.writeString(postcode)
    }

    /**
     * Treats a null part as empty and then trims. So firstName "Ann" with lastName null gives "Ann
     * " and then "Ann", and both null give "".
     */
    fun getReadableName() = "${firstName ?: ""} ${lastName ?: ""}".trim()
}
