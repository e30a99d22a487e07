/*
 * Represents one favourite team choice as a Parcelable value. The companion's from turns a network
 * model into an option only when the id, value and Opta id are all present, and yields null
 * otherwise. EMPTY gives a fixed instance with id -1. writeToParcel and Creator mirror each other
 * field by field.
 */
package com.cysanix.fs.profile.domain

import android.os.Parcel
import android.os.Parcelable

import com.cysanix.fs.profile.data.model.FavouriteTeamNetworkModel

data class FavouriteTeamOption(
        val id: Int,
        val name: String,
        val optaId: String,
        val selected: Boolean,
        val compId: String?,
        val hidden: Boolean,
        val crestUrl: String?
) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Write order is int, string, string, int, string, int, string, with selected and hidden
         * written as 1 or 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
                writeInt(id)
                writeString(name)
                writeString(optaId)
                writeInt(if (selected) 1 else 0)
                writeString(compId)
                writeInt(if (hidden) 1 else 0)
                writeString(crestUrl)
        }

        class Creator : Parcelable.Creator<FavouriteTeamOption> {
                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                        // Must read in exactly the write order, and nonzero ints become true.
                        return@with FavouriteTeamOption(
                                readInt(),
                                readString(),
                                readString(),
                                readInt() != 0,
                                readString(),
                                parcel.readInt() != 0,
                                readString()
                        )
                }

                override fun newArray(size: Int): Array<FavouriteTeamOption?> = arrayOfNulls(size)
        }

        companion object {
                /**
                 * Id -1, an empty name, Opta id and compId, and both flags false; crestUrl alone
                 * is null.
                 */
                val EMPTY = FavouriteTeamOption(
                        -1,
                        "",
                        "",
                        false,
                        "",
                        false,
                        null
                )

                @JvmField
                val CREATOR: Parcelable.Creator<FavouriteTeamOption> = FavouriteTeamOption.Creator()

                // Returns null unless the model has an id, a value and an Opta id.
                internal fun from(model: FavouriteTeamNetworkModel): FavouriteTeamOption? = with(model) {
                        // Copied into locals so the null checks below smart-cast them to a
                        // non-null Int and String.
                        val optionId = id
                        val optionName = value

                        if (optionId != null && optionName != null) {
                                // The return inside these inline lets leaves from itself, so a
                                // complete model never reaches the null below.
                                metadata?.optaId?.let { optaId ->
                                        metadata?.let {
                                                return FavouriteTeamOption(
                                                        id = optionId,
                                                        name = optionName,
                                                        optaId = optaId,
                                                        selected = selected,
                                                        compId = it.compId,
                                                        hidden = it.hidden,
                                                        crestUrl = it.crestUrl
                                                )
                                        }
                                }
                        }

                        // Reached when any check fails: a model with id 5, value "Team A" and no
                        // metadata returns null here.
                        null
                }
        }
}
