/*
 * Stores ticket wallet entries in the SQLite table ticket_wallet_ticket_table through Room and
 * reads them back as TicketWalletSingleTicketData objects. The constructor builds two reusable
 * statements on the shared RoomDatabase. One is an insertion adapter whose bind step copies 39
 * entity values into numbered placeholders; the other is a delete statement that empties the
 * table. insert and deleteAll each run inside their own transaction. getTickets runs one query,
 * maps each cursor row back into an object by column name and closes its cursor. Nullable
 * booleans, the nullable year and the metadata object use paired conversions on the write and read
 * sides, so a change on one side has to be mirrored on the other.
 */
package com.cysanix.ticketing.data.model;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Each instance is tied to the one RoomDatabase passed to its constructor. Its statements and
 * converter are used only against that database.
 */
public final class TicketWalletSingleTicketDao_Impl implements TicketWalletSingleTicketDao {
    private final RoomDatabase __db;
    /**
     * The column order in createQuery sets the placeholder numbers, and bind must fill those
     * numbers in the same order. If the two fall out of step, values land in the wrong columns
     * without any error.
     */
    private final EntityInsertionAdapter<TicketWalletSingleTicketData> __insertionAdapterOfTicketWalletSingleTicketData;
    /**
     * This statement is reused across deleteAll calls, so it is acquired before each use and
     * released after it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * One converter instance serves both directions: fromMetadata when binding position 31 and
     * toMetadata when reading the metadata column. Stored metadata text therefore has to survive
     * the round trip through both.
     */
    private final TicketWalletEventDataTypeConverter __ticketWalletEventDataTypeConverter = new TicketWalletEventDataTypeConverter();

    /**
     * Only the statement definitions are stored here; no SQL runs until insert, deleteAll or
     * getTickets is called.
     */
    public TicketWalletSingleTicketDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Room calls bind once for each inserted entity, after preparing the SQL returned by
        // createQuery below.
        this.__insertionAdapterOfTicketWalletSingleTicketData = new EntityInsertionAdapter<TicketWalletSingleTicketData>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, TicketWalletSingleTicketData value) {
                // Every string column follows one pattern: a null getter result binds SQL NULL and
                // anything else binds the text as is. An empty string is therefore stored as text,
                // not as NULL.
                String id = value.getId();
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                String eventName = value.getEventName();
                if (eventName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, eventName);
                }
                String entered = value.getEntered();
                if (entered == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entered);
                }
                String updated = value.getUpdated();
                if (updated == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, updated);
                }
                String sourceSystemId = value.getSourceSystemId();
                if (sourceSystemId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, sourceSystemId);
                }
                String sourceSystem = value.getSourceSystem();
                if (sourceSystem == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, sourceSystem);
                }
                // ownerId and currentOwnerId have no null branch, so every inserted row gets a
                // number in these two columns.
                statement.bindLong(7, value.getOwnerId());
                statement.bindLong(8, value.getCurrentOwnerId());
                // Nullable booleans are stored as 1/0, or NULL when absent
                Integer pendingTransfersValue = null;
                // For example, Boolean.TRUE binds 1 at position 9, FALSE binds 0 and null binds
                // NULL. The same mapping applies to cancelled, deleted and transferable.
                Integer attendedValue = value.getAttended() == null ? null : Integer.valueOf(value.getAttended().booleanValue() ? 1 : 0);
                if (attendedValue == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, attendedValue.intValue());
                }
                Integer cancelledValue = value.getCancelled() == null ? null : Integer.valueOf(value.getCancelled().booleanValue() ? 1 : 0);
                if (cancelledValue == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, cancelledValue.intValue());
                }
                Integer deletedValue = value.getDeleted() == null ? null : Integer.valueOf(value.getDeleted().booleanValue() ? 1 : 0);
                if (deletedValue == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, deletedValue.intValue());
                }
                String cancellationDate = value.getCancellationDate();
                if (cancellationDate == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, cancellationDate);
                }
                String eventStart = value.getEventStart();
                if (eventStart == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, eventStart);
                }
                String eventEnd = value.getEventEnd();
                if (eventEnd == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, eventEnd);
                }
                String seatNumber = value.getSeatNumber();
                if (seatNumber == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, seatNumber);
                }
                String seatRow = value.getSeatRow();
                if (seatRow == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, seatRow);
                }
                String blockReference = value.getBlockReference();
                if (blockReference == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, blockReference);
                }
                String areaName = value.getAreaName();
                if (areaName == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, areaName);
                }
                String priceBand = value.getPriceBand();
                if (priceBand == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, priceBand);
                }
                String priceClass = value.getPriceClass();
                if (priceClass == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, priceClass);
                }
                // price is bound as a floating point value with no null branch.
                statement.bindDouble(21, value.getPrice());
                String seatReference = value.getSeatReference();
                if (seatReference == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, seatReference);
                }
                String transactionDate = value.getTransactionDate();
                if (transactionDate == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, transactionDate);
                }
                String sourceSystemCustomerId = value.getSourceSystemCustomerId();
                if (sourceSystemCustomerId == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, sourceSystemCustomerId);
                }
                String sourceSystemEventId = value.getSourceSystemEventId();
                if (sourceSystemEventId == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, sourceSystemEventId);
                }
                String sourceSystemVenueId = value.getSourceSystemVenueId();
                if (sourceSystemVenueId == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, sourceSystemVenueId);
                }
                String sourceSystemVenueName = value.getSourceSystemVenueName();
                if (sourceSystemVenueName == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, sourceSystemVenueName);
                }
                String barcode = value.getBarcode();
                if (barcode == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, barcode);
                }
                String linearBarcodeType = value.getLinearBarcodeType();
                if (linearBarcodeType == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, linearBarcodeType);
                }
                String matrixBarcodeType = value.getMatrixBarcodeType();
                if (matrixBarcodeType == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, matrixBarcodeType);
                }
                // The converter turns the metadata object into a string. If it returns null, the
                // column gets NULL.
                String metadata = TicketWalletSingleTicketDao_Impl.this.__ticketWalletEventDataTypeConverter.fromMetadata(value.getMetadata());
                if (metadata == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, metadata);
                }
                String status = value.getStatus();
                if (status == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, status);
                }
                Integer transferableValue = value.getTransferable() == null ? null : Integer.valueOf(value.getTransferable().booleanValue() ? 1 : 0);
                if (transferableValue == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindLong(33, transferableValue.intValue());
                }
                // pendingTransfersValue is declared near the top of bind but only assigned here.
                // It stays null, and so binds NULL, when getPendingTransfers() returns null.
                if (value.getPendingTransfers() != null) {
                    pendingTransfersValue = Integer.valueOf(value.getPendingTransfers().booleanValue() ? 1 : 0);
                }
                if (pendingTransfersValue == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindLong(34, pendingTransfersValue.intValue());
                }
                // barcodeVisibilityWindow is bound as an integer with no null branch.
                statement.bindLong(35, value.getBarcodeVisibilityWindow());
                String entranceGate = value.getEntranceGate();
                if (entranceGate == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, entranceGate);
                }
                // year is a nullable Integer: null binds NULL and anything else binds its int
                // value.
                if (value.getYear() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindLong(37, value.getYear().intValue());
                }
                String memberId = value.getMemberId();
                if (memberId == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, memberId);
                }
                // isSeasonTicket is a primitive flag, always stored as 1 or 0 and never as NULL.
                statement.bindLong(39, value.isSeasonTicket() ? 1L : 0L);
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // The column list here defines placeholder positions 1 to 39 used by bind. Because
                // of OR REPLACE, a row that conflicts with an existing key or unique constraint
                // replaces the stored row instead of raising an error.
                return "INSERT OR REPLACE INTO `ticket_wallet_ticket_table` (`id`,`eventName`,`entered`,`updated`,`sourceSystemId`,`sourceSystem`,`ownerId`,`currentOwnerId`,`attended`,`cancelled`,`deleted`,`cancellationDate`,`eventStart`,`eventEnd`,`seatNumber`,`seatRow`,`blockReference`,`areaName`,`priceBand`,`priceClass`,`price`,`seatReference`,`transactionDate`,`sourceSystemCustomerId`,`sourceSystemEventId`,`sourceSystemVenueId`,`sourceSystemVenueName`,`barcode`,`linearBarcodeType`,`matrixBarcodeType`,`metadata`,`status`,`transferable`,`pendingTransfers`,`barcodeVisibilityWindow`,`entranceGate`,`year`,`memberId`,`isSeasonTicket`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // The delete has no condition and no placeholders, so nothing has to be bound
                // before it executes.
                return "DELETE from ticket_wallet_ticket_table";
            }
        };
    }

    /**
     * Writes one ticket in its own transaction. If the insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls the write back.
     */
    @Override // com.cysanix.ticketing.data.model.TicketWalletSingleTicketDao
    public void insert(TicketWalletSingleTicketData singleTicket) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter prepares the statement, calls bind with this entity, executes the insert
            // and then releases the statement.
            this.__insertionAdapterOfTicketWalletSingleTicketData.insert(singleTicket);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Removes every row in a single transaction. A failure partway leaves the table unchanged,
     * because the transaction is not marked successful.
     */
    @Override // com.cysanix.ticketing.data.model.TicketWalletSingleTicketDao
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released in the finally
        // block after it ends. This returns it to the shared statement even when the delete
        // throws.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            // The count of deleted rows returned here is not used.
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(statement);
        }
    }

    /**
     * Returns every stored ticket with the largest eventStart first. An empty table yields an
     * empty list, never null. Unlike insert and deleteAll, this read is not wrapped in an explicit
     * transaction.
     */
    @Override // com.cysanix.ticketing.data.model.TicketWalletSingleTicketDao
    public List<TicketWalletSingleTicketData> getTickets() {
        // The 0 is the number of bound arguments. eventStart is written as a string, so DESC sorts
        // by text comparison. The result follows time order only when the stored strings sort the
        // way their times do.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ticket_wallet_ticket_table ORDER BY eventStart DESC", 0);
        this.__db.assertNotSuspendingTransaction();
        // The query runs here and returns a cursor over its rows. The cursor and the pooled query
        // object are both released in the finally block below.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter. A missing column makes getColumnIndexOrThrow throw before
            // any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int eventNameIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
            int enteredIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "entered");
            int updatedIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            int sourceSystemIdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceSystemId");
            int sourceSystemIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceSystem");
            int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
            int currentOwnerIdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "currentOwnerId");
            int attendedIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "attended");
            int cancelledIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelled");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            int cancellationDateIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "cancellationDate");
            int eventStartIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStart");
            int eventEndIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEnd");
            int seatNumberIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "seatNumber");
            int seatRowIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "seatRow");
            int blockReferenceIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "blockReference");
            int areaNameIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
            int priceBandIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "priceBand");
            int priceClassIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "priceClass");
            int priceIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            int seatReferenceIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "seatReference");
            int transactionDateIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionDate");
            int sourceSystemCustomerIdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceSystemCustomerId");
            int sourceSystemEventIdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceSystemEventId");
            int sourceSystemVenueIdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceSystemVenueId");
            int sourceSystemVenueNameIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceSystemVenueName");
            int barcodeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
            int linearBarcodeTypeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "linearBarcodeType");
            int matrixBarcodeTypeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "matrixBarcodeType");
            int metadataIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int transferableIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "transferable");
            int pendingTransfersIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingTransfers");
            int barcodeVisibilityWindowIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeVisibilityWindow");
            int entranceGateIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "entranceGate");
            int yearIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            int memberIdIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
            int isSeasonTicketIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "isSeasonTicket");
            // The list is sized to the cursor's row count, so it does not have to grow while it is
            // filled.
            List<TicketWalletSingleTicketData> tickets = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so each pass reads exactly one row and the
            // loop stops after the last one.
            while (_cursor.moveToNext()) {
                // getString gives null for a NULL column, which mirrors the null branches in bind.
                String id = _cursor.getString(idIndex);
                String eventName = _cursor.getString(eventNameIndex);
                String entered = _cursor.getString(enteredIndex);
                String updated = _cursor.getString(updatedIndex);
                String sourceSystemId = _cursor.getString(sourceSystemIdIndex);
                String sourceSystem = _cursor.getString(sourceSystemIndex);
                // ownerId and currentOwnerId are read as plain ints with no isNull check, matching
                // bind, which never writes NULL for them.
                int ownerId = _cursor.getInt(ownerIdIndex);
                int currentOwnerId = _cursor.getInt(currentOwnerIdIndex);
                // Nullable flags are read in two steps: isNull decides whether the result is null,
                // and otherwise the stored int becomes a Boolean. For example, stored 0 gives
                // false, 1 gives true and NULL gives null rather than false. Any other non-zero
                // value also reads as true.
                Integer attendedValue = _cursor.isNull(attendedIndex) ? null : Integer.valueOf(_cursor.getInt(attendedIndex));
                Boolean attended = attendedValue == null ? null : Boolean.valueOf(attendedValue.intValue() != 0);
                Integer cancelledValue = _cursor.isNull(cancelledIndex) ? null : Integer.valueOf(_cursor.getInt(cancelledIndex));
                Boolean cancelled = cancelledValue == null ? null : Boolean.valueOf(cancelledValue.intValue() != 0);
                Integer deletedValue = _cursor.isNull(deletedIndex) ? null : Integer.valueOf(_cursor.getInt(deletedIndex));
                Boolean deleted = deletedValue == null ? null : Boolean.valueOf(deletedValue.intValue() != 0);
                String cancellationDate = _cursor.getString(cancellationDateIndex);
                String eventStart = _cursor.getString(eventStartIndex);
                String eventEnd = _cursor.getString(eventEndIndex);
                String seatNumber = _cursor.getString(seatNumberIndex);
                String seatRow = _cursor.getString(seatRowIndex);
                String blockReference = _cursor.getString(blockReferenceIndex);
                String areaName = _cursor.getString(areaNameIndex);
                String priceBand = _cursor.getString(priceBandIndex);
                String priceClass = _cursor.getString(priceClassIndex);
                double price = _cursor.getDouble(priceIndex);
                String seatReference = _cursor.getString(seatReferenceIndex);
                String transactionDate = _cursor.getString(transactionDateIndex);
                String sourceSystemCustomerId = _cursor.getString(sourceSystemCustomerIdIndex);
                String sourceSystemEventId = _cursor.getString(sourceSystemEventIdIndex);
                String sourceSystemVenueId = _cursor.getString(sourceSystemVenueIdIndex);
                String sourceSystemVenueName = _cursor.getString(sourceSystemVenueNameIndex);
                String barcode = _cursor.getString(barcodeIndex);
                String linearBarcodeType = _cursor.getString(linearBarcodeTypeIndex);
                String matrixBarcodeType = _cursor.getString(matrixBarcodeTypeIndex);
                // This reverses fromMetadata in bind. Whatever toMetadata returns, including for a
                // NULL column, goes straight into the entity.
                TicketWalletEventMetaData metadata = this.__ticketWalletEventDataTypeConverter.toMetadata(_cursor.getString(metadataIndex));
                String status = _cursor.getString(statusIndex);
                Integer transferableValue = _cursor.isNull(transferableIndex) ? null : Integer.valueOf(_cursor.getInt(transferableIndex));
                Boolean transferable = transferableValue == null ? null : Boolean.valueOf(transferableValue.intValue() != 0);
                Integer pendingTransfersValue = _cursor.isNull(pendingTransfersIndex) ? null : Integer.valueOf(_cursor.getInt(pendingTransfersIndex));
                Boolean pendingTransfers = pendingTransfersValue == null ? null : Boolean.valueOf(pendingTransfersValue.intValue() != 0);
                int barcodeVisibilityWindow = _cursor.getInt(barcodeVisibilityWindowIndex);
                String entranceGate = _cursor.getString(entranceGateIndex);
                // The isNull check keeps a NULL year as null instead of turning it into 0.
                Integer year = _cursor.isNull(yearIndex) ? null : Integer.valueOf(_cursor.getInt(yearIndex));
                String memberId = _cursor.getString(memberIdIndex);
                // Arguments are passed by position in the same order as the insert columns, so any
                // change to the TicketWalletSingleTicketData constructor must be matched here.
                // isSeasonTicket is read with no isNull check and becomes true for any non-zero
                // value.
                tickets.add(new TicketWalletSingleTicketData(id, eventName, entered, updated, sourceSystemId, sourceSystem, ownerId, currentOwnerId, attended, cancelled, deleted, cancellationDate, eventStart, eventEnd, seatNumber, seatRow, blockReference, areaName, priceBand, priceClass, price, seatReference, transactionDate, sourceSystemCustomerId, sourceSystemEventId, sourceSystemVenueId, sourceSystemVenueName, barcode, linearBarcodeType, matrixBarcodeType, metadata, status, transferable, pendingTransfers, barcodeVisibilityWindow, entranceGate, year, memberId, _cursor.getInt(isSeasonTicketIndex) != 0));
            }
            // Rows come back in the order set by ORDER BY in the query, because the loop appends
            // them one by one.
            return tickets;
        } finally {
            // The cursor is closed and the query released even when mapping a row throws, which
            // returns the query object to Room's pool.
            _cursor.close();
            _statement.release();
        }
    }
}
