/*
 * Describes an event and its tickets, and flattens it into an Android Parcel. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.cysanix.ticketing.data.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class TicketWalletEventData(
    var eventName: String,
    var sourceSystemEventId: String,
    var rawEventStart: Date?,
    var eventStart: String?,
    var sourceSystemVenueName: String?,
    var tickets: Array<TicketWalletSingleTicketData>,
    var numOfTickets: String,
    var expired: Boolean
) : Parcelable {

    /**
     * Reads in writeToParcel's order; null required strings become empty, and a missing ticket
     * array becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        Date(parcel.readLong()),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArray(TicketWalletSingleTicketData.CREATOR) ?: emptyArray(),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventName)
        parcel.writeString(sourceSystemEventId)
        // A null start is written as 0, so it reads back as Date(0), never null.
        parcel.writeLong(rawEventStart?.time ?: 0)
        parcel.writeString(eventStart)
        parcel.writeString(sourceSystemVenueName)
        parcel.writeTypedArray(tickets, flags)
        parcel.writeString(numOfTickets)
        // Stored as one byte; the reader treats any non-zero byte as true.
        parcel.writeByte(if (expired) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TicketWalletEventData> {
        override fun createFromParcel(parcel: Parcel): TicketWalletEventData {
            return TicketWalletEventData(parcel)
        }

        override fun newArray(size: Int): Array<TicketWalletEventData?> {
            return arrayOfNulls(size)
        }
    }
}
