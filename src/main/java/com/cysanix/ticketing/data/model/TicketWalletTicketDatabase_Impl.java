/*
 * Opens the SQLite file behind the ticket database for Room. On first creation, it builds the
 * ticket table from the COLUMNS list and records IDENTITY_HASH in Room's master table. On each
 * open, it hands the connection to the base class, starts invalidation tracking for the ticket
 * table and checks that every listed column exists. clearAllTables empties the table and compacts
 * the file. ticketWalletTicketDao lazily creates one DAO and returns that same instance to all
 * callers.
 */
package com.cysanix.ticketing.data.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * Room implementation of TicketWalletTicketDatabase, written by hand in the form Room generates
 * (no annotation processing here). Room.databaseBuilder finds it by name. The table's columns are
 * the ones TicketWalletSingleTicketDao_Impl binds and reads.
 */
public final class TicketWalletTicketDatabase_Impl extends TicketWalletTicketDatabase {
    /**
     * Every column is given with its name and SQLite type in the entity's constructor order;
     * Booleans are INTEGER 0 or 1, and metadata is TEXT holding the converter's JSON.
     */
    private static final String TABLE = "ticket_wallet_ticket_table";
    private static final String[][] COLUMNS = {
            {"id", "TEXT"}, {"eventName", "TEXT"}, {"entered", "TEXT"}, {"updated", "TEXT"},
            {"sourceSystemId", "TEXT"}, {"sourceSystem", "TEXT"}, {"ownerId", "INTEGER"},
            {"currentOwnerId", "INTEGER"}, {"attended", "INTEGER"}, {"cancelled", "INTEGER"},
            {"deleted", "INTEGER"}, {"cancellationDate", "TEXT"}, {"eventStart", "TEXT"},
            {"eventEnd", "TEXT"}, {"seatNumber", "TEXT"}, {"seatRow", "TEXT"},
            {"blockReference", "TEXT"}, {"areaName", "TEXT"}, {"priceBand", "TEXT"},
            {"priceClass", "TEXT"}, {"price", "REAL"}, {"seatReference", "TEXT"},
            {"transactionDate", "TEXT"}, {"sourceSystemCustomerId", "TEXT"},
            {"sourceSystemEventId", "TEXT"}, {"sourceSystemVenueId", "TEXT"},
            {"sourceSystemVenueName", "TEXT"}, {"barcode", "TEXT"}, {"linearBarcodeType", "TEXT"},
            {"matrixBarcodeType", "TEXT"}, {"metadata", "TEXT"}, {"status", "TEXT"},
            {"transferable", "INTEGER"}, {"pendingTransfers", "INTEGER"},
            {"barcodeVisibilityWindow", "INTEGER"}, {"entranceGate", "TEXT"}, {"year", "INTEGER"},
            {"memberId", "TEXT"}, {"isSeasonTicket", "INTEGER"}};
    /**
     * Written to room_master_table on create and passed to RoomOpenHelper as both identity hashes,
     * so the value stored in an existing file is compared with it on open.
     */
    private static final String IDENTITY_HASH = "ticket_wallet_ticket_table_v1";

    /**
     * The field is volatile so the unlocked read in ticketWalletTicketDao sees a DAO that another
     * thread has fully built.
     */
    private volatile TicketWalletSingleTicketDao _ticketWalletSingleTicketDao;

    /**
     * These are the columns behind non-null Kotlin properties: the strings id and status, and the
     * primitive Int, Double and Boolean fields.
     */
    private static boolean notNull(String column) {
        return column.equals("id") || column.equals("ownerId") || column.equals("currentOwnerId")
                || column.equals("price") || column.equals("status")
                || column.equals("barcodeVisibilityWindow") || column.equals("isSeasonTicket");
    }

    /**
     * For example, the id entry becomes "`id` TEXT NOT NULL, " and eventName becomes "`eventName`
     * TEXT, "; each column ends with ", " so the primary key clause can close the list.
     */
    private static String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `" + TABLE + "` (");
        for (String[] column : COLUMNS) {
            sql.append('`').append(column[0]).append("` ").append(column[1]);
            if (notNull(column[0])) {
                sql.append(" NOT NULL");
            }
            sql.append(", ");
        }
        return sql.append("PRIMARY KEY(`id`))").toString();
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) sets schema version 1, matching the version in the @Database annotation.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL(createTableSql());
                // This is Room's bookkeeping table; its single row holds the identity string that
                // is read back on open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the ticket table is dropped; each registered callback is then told about
                // the destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `" + TABLE + "`");
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        mCallbacks.get(i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        mCallbacks.get(i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is handed to RoomDatabase, and invalidation tracking is set up on
                // it before any user callback runs.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        mCallbacks.get(i).onOpen(_db);
                    }
                }
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Only column presence is checked, so a column with another type or nullability
                // still passes and extra columns are ignored.
                TableInfo existing = TableInfo.read(_db, TABLE);
                for (String[] column : COLUMNS) {
                    if (!existing.columns.containsKey(column[0])) {
                        // The message names the first missing column, for example
                        // "ticket_wallet_ticket_table lacks column memberId".
                        return new RoomOpenHelper.ValidationResult(false, TABLE + " lacks column " + column[0]);
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        // The helper factory from the configuration opens the file under the builder's database
        // name, using this callback.
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only the ticket table is tracked; no views or shadow tables are mapped, so both maps are
        // empty.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), TABLE);
    }

    @Override
    public void clearAllTables() {
        // Fails on the main thread, because the delete, checkpoint and VACUUM all run
        // synchronously.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `" + TABLE + "`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run after endTransaction whether or not the delete
            // succeeded; VACUUM is skipped inside an outer transaction, where SQLite rejects it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TicketWalletSingleTicketDao ticketWalletTicketDao() {
        // Double-checked creation: the first read skips the lock once the DAO exists, and the
        // second read under the lock stops two threads from each building one.
        if (_ticketWalletSingleTicketDao != null) {
            return _ticketWalletSingleTicketDao;
        } else {
            synchronized (this) {
                if (_ticketWalletSingleTicketDao == null) {
                    _ticketWalletSingleTicketDao = new TicketWalletSingleTicketDao_Impl(this);
                }
                return _ticketWalletSingleTicketDao;
            }
        }
    }
}
