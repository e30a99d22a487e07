package com.cysanix.ticketing.data.model

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * The wallet's ticket cache: one table of tickets, so the last fetched tickets can be shown when
 * the tickets service can't be reached. TicketWalletTicketDatabase_Impl is its implementation.
 */
@Database(entities = [TicketWalletSingleTicketData::class], version = 1, exportSchema = false)
@TypeConverters(TicketWalletEventDataTypeConverter::class)
abstract class TicketWalletTicketDatabase : RoomDatabase() {

    abstract fun ticketWalletTicketDao(): TicketWalletSingleTicketDao

    companion object {
        private const val DATABASE_NAME = "ticket_wallet_ticket_database"

        @Volatile
        private var instance: TicketWalletTicketDatabase? = null

        /**
         * One database per process, opened on the application context.
         */
        fun getInstance(context: Context): TicketWalletTicketDatabase? =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    TicketWalletTicketDatabase::class.java,
                    DATABASE_NAME
                ).fallbackToDestructiveMigration().build().also { instance = it }
            }
    }
}
