/*
 * Writes, clears and reads the cached tickets; getTickets returns every row with the latest
 * eventStart first.
 */
package com.cysanix.ticketing.data.model

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The cached tickets (TicketWalletSingleTicketDao_Impl is its implementation).
 */
@Dao
interface TicketWalletSingleTicketDao {
    /**
     * Inserting a ticket whose id already exists replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(singleTicket: TicketWalletSingleTicketData)

    @Query("DELETE from ticket_wallet_ticket_table")
    fun deleteAll()

    /**
     * eventStart is text, so rows are ordered by string; same-offset ISO timestamps still sort by
     * time.
     */
    @Query("SELECT * FROM ticket_wallet_ticket_table ORDER BY eventStart DESC")
    fun getTickets(): List<TicketWalletSingleTicketData>
}
