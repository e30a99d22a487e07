package com.cysanix.ticketing.data.model

import androidx.room.TypeConverter
import com.google.gson.Gson

/**
 * Stores a ticket's metadata in one column as JSON, and reads it back.
 */
class TicketWalletEventDataTypeConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromMetadata(metadata: TicketWalletEventMetaData?): String? = metadata?.let { gson.toJson(it) }

    @TypeConverter
    fun toMetadata(json: String?): TicketWalletEventMetaData? =
        json?.let { gson.fromJson(it, TicketWalletEventMetaData::class.java) }
}
