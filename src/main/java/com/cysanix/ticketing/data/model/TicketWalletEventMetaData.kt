/*
 * Carries a ticket's match id and both team ids between Android components as a Parcelable, and
 * into a single ticket-table column as JSON.
 */
package com.cysanix.ticketing.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The match a ticket is for: its id and the two teams' ids.
 */
class TicketWalletEventMetaData(
    var matchId: String?,
    var homeTeamId: String?,
    var awayTeamId: String?
) : Parcelable {

    /**
     * Reads the three strings back in the order writeToParcel writes them (match, home, away);
     * changing the order in only one place would swap the ids.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(matchId)
        parcel.writeString(homeTeamId)
        parcel.writeString(awayTeamId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TicketWalletEventMetaData> {
        override fun createFromParcel(parcel: Parcel) = TicketWalletEventMetaData(parcel)

        override fun newArray(size: Int): Array<TicketWalletEventMetaData?> = arrayOfNulls(size)
    }
}
