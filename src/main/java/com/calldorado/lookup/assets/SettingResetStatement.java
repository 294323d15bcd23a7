/*
 * A reusable Room statement that empties the settings table.
 */
package com.calldorado.lookup.assets;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

/** Deletes every settings row. */
public final class SettingResetStatement extends SharedSQLiteStatement {
    public SettingResetStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Because of AUTOINCREMENT, new ids continue after the old highest id.
        return "DELETE FROM settings";
    }
}
