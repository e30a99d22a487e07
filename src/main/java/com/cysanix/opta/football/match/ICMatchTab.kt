package com.cysanix.opta.football.match

import android.os.Parcel
import android.os.Parcelable

/**
 * The tabs the match centre can show, in the order the host asks for them.
 */
enum class ICMatchTab : Parcelable {
    COMMENTARY,
    EVENTS,
    STATS,
    LINEUPS,
    MOTM;

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ICMatchTab> {
        override fun createFromParcel(source: Parcel): ICMatchTab = valueOf(source.readString()!!)

        override fun newArray(size: Int): Array<ICMatchTab?> = arrayOfNulls(size)
    }
}
