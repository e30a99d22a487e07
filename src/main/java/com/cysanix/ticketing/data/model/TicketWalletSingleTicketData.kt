/*
 * Models one ticket in three forms: a Room row of ticket_wallet_ticket_table, a Parcelable passed
 * between Android components, and start and end times parsed on each access. A Parcel carries no
 * field names, so the parcel constructor and writeToParcel must read and write the same fields in
 * the same order with matching calls. Nullable Booleans and the nullable year go through
 * writeValue and readValue, which record null. Non-null Ints and the Double use primitive writes,
 * and the season flag is written as a byte.
 */
package com.cysanix.ticketing.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One ticket as the tickets service sends it and as ticket_wallet_ticket_table stores it
 * (TicketWalletSingleTicketDao_Impl binds and reads the columns in this constructor's order).
 * status is a BarcodeState name.
 */
@Entity(tableName = "ticket_wallet_ticket_table")
class TicketWalletSingleTicketData(
    @PrimaryKey var id: String,
    var eventName: String? = null,
    var entered: String? = null,
    var updated: String? = null,
    var sourceSystemId: String? = null,
    var sourceSystem: String? = null,
    var ownerId: Int = 0,
    var currentOwnerId: Int = 0,
    var attended: Boolean? = null,
    var cancelled: Boolean? = null,
    var deleted: Boolean? = null,
    var cancellationDate: String? = null,
    var eventStart: String? = null,
    var eventEnd: String? = null,
    var seatNumber: String? = null,
    var seatRow: String? = null,
    var blockReference: String? = null,
    var areaName: String? = null,
    var priceBand: String? = null,
    var priceClass: String? = null,
    var price: Double = 0.0,
    var seatReference: String? = null,
    var transactionDate: String? = null,
    var sourceSystemCustomerId: String? = null,
    var sourceSystemEventId: String? = null,
    var sourceSystemVenueId: String? = null,
    var sourceSystemVenueName: String? = null,
    var barcode: String? = null,
    var linearBarcodeType: String? = null,
    var matrixBarcodeType: String? = null,
    var metadata: TicketWalletEventMetaData? = null,
    var status: String,
    var transferable: Boolean? = null,
    var pendingTransfers: Boolean? = null,
    var barcodeVisibilityWindow: Int = 0,
    var entranceGate: String? = null,
    var year: Int? = null,
    var memberId: String? = null,
    var isSeasonTicket: Boolean = false
) : Parcelable {

    /** eventStart read as a time; null when it is missing or not an ISO 8601 date-time. */
    val startDate: Date? get() = parseDate(eventStart)

    // Parsed in the same way as startDate, from eventEnd; the result is null when eventEnd is
    // missing or does not match the pattern.
    val endDate: Date? get() = parseDate(eventEnd)

    // Fields are read in writeToParcel's order. A null id or status read back becomes the empty
    // string, because both properties are non-null here. For the season flag, any non-zero byte
    // reads as true.
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "", parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(),
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readDouble(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readParcelable(TicketWalletEventMetaData::class.java.classLoader),
        parcel.readString() ?: "",
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readInt(), parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(), parcel.readByte() != 0.toByte()
    )

    // The write order is the contract with the parcel constructor, so a new field must be added at
    // the same position in both.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(eventName)
        parcel.writeString(entered)
        parcel.writeString(updated)
        parcel.writeString(sourceSystemId)
        parcel.writeString(sourceSystem)
        parcel.writeInt(ownerId)
        parcel.writeInt(currentOwnerId)
        // writeValue stores a type tag with the value, so a null Boolean is written and readValue
        // returns it as null.
        parcel.writeValue(attended)
        parcel.writeValue(cancelled)
        parcel.writeValue(deleted)
        parcel.writeString(cancellationDate)
        parcel.writeString(eventStart)
        parcel.writeString(eventEnd)
        parcel.writeString(seatNumber)
        parcel.writeString(seatRow)
        parcel.writeString(blockReference)
        parcel.writeString(areaName)
        parcel.writeString(priceBand)
        parcel.writeString(priceClass)
        // The price is a raw double; it must stay between the priceClass and seatReference strings
        // to line up with readDouble.
        parcel.writeDouble(price)
        parcel.writeString(seatReference)
        parcel.writeString(transactionDate)
        parcel.writeString(sourceSystemCustomerId)
        parcel.writeString(sourceSystemEventId)
        parcel.writeString(sourceSystemVenueId)
        parcel.writeString(sourceSystemVenueName)
        parcel.writeString(barcode)
        parcel.writeString(linearBarcodeType)
        parcel.writeString(matrixBarcodeType)
        // Written as a nested Parcelable with its class name; a null metadata reads back as null.
        parcel.writeParcelable(metadata, flags)
        // status is non-null here, but it is written as a plain string and read back with an
        // empty-string fallback.
        parcel.writeString(status)
        parcel.writeValue(transferable)
        parcel.writeValue(pendingTransfers)
        parcel.writeInt(barcodeVisibilityWindow)
        parcel.writeString(entranceGate)
        // year is a nullable Int, so it uses writeValue, because writeInt could not carry null.
        parcel.writeValue(year)
        parcel.writeString(memberId)
        // Written as 1 for true and 0 for false, matched by the non-zero byte check in the parcel
        // constructor.
        parcel.writeByte(if (isSeasonTicket) 1 else 0)
    }

    // No file descriptors are written, so the contents flags are 0.
    override fun describeContents(): Int = 0

    // Android finds a Parcelable's creator through a static CREATOR field; naming the companion
    // CREATOR gives it that field.
    companion object CREATOR : Parcelable.Creator<TicketWalletSingleTicketData> {
        override fun createFromParcel(parcel: Parcel) = TicketWalletSingleTicketData(parcel)

        override fun newArray(size: Int): Array<TicketWalletSingleTicketData?> = arrayOfNulls(size)

        /**
         * A new SimpleDateFormat is built on each call, so no formatter's parse state is shared
         * between callers; Locale.US keeps the parse independent of the device locale.
         */
        private fun parseDate(value: String?): Date? = value?.let {
            try {
                // The text needs seconds and an offset: "…T17:30:00+01:00" and "…T17:30:00Z" both
                // parse, while text without an offset or with fractional seconds after the seconds
                // fails.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(it)
            } catch (e: ParseException) {
                // Unparseable text becomes null instead of an exception, so callers of startDate
                // and endDate only need a null check.
                null
            }
        }
    }
}
