/*
 * Binds one CacheEntry to the thirteen settings columns for INSERT OR REPLACE.
 * EntityInsertionAdapter reuses the compiled statement and calls bind once per entry, and on an id
 * conflict SQLite deletes the old row and then inserts the new one.
 */
package com.calldorado.lookup.assets;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.cache4.CacheEntry;

/** Inserts settings rows, replacing a row with the same id. */
public final class SettingUpsertAdapter extends EntityInsertionAdapter<CacheEntry> {
    public SettingUpsertAdapter(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        // nullif(?, 0) turns id 0 into NULL, so SQLite assigns a fresh AUTOINCREMENT id. For
        // example, cachedAt 0 adds a row, while cachedAt 42 replaces row 42 with the entry's
        // values.
        return "INSERT OR REPLACE INTO `settings` (`app_alarm_max`,`app_dau`,`amendment`,`authors`,`authors_proof`,`avatar`,`inputfile`,`items`,`download`,`enable`,`local`,`embed`,`app_session`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, CacheEntry row) {
        // Every column is bound from the entry, so a replaced row keeps none of its old values.
        statement.bindLong(1, row.getCachedAt());
        statement.bindLong(2, row.getTtlMillis());
        if (row.getTitle() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, row.getTitle());
        }
        if (row.getDescription() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, row.getDescription());
        }
        // score and lastSeen are nullable and are bound as NULL when absent, which authors_proof
        // and inputfile accept.
        if (row.getScore() == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, row.getScore());
        }
        if (row.getLabel() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, row.getLabel());
        }
        if (row.getLastSeen() == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, row.getLastSeen());
        }
        statement.bindLong(8, row.getHits());
        statement.bindLong(9, row.getDuration2());
        // verified and pinned are stored as 1 or 0, since SQLite has no boolean type.
        statement.bindLong(10, row.getVerified() ? 1L : 0L);
        if (row.getSource() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, row.getSource());
        }
        statement.bindLong(12, row.getPinned() ? 1L : 0L);
        if (row.payload == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, row.payload);
        }
    }
}
