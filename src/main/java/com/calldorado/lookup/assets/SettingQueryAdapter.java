/*
 * A reusable Room statement that deletes at most one settings row, matched on its app_alarm_max
 * id.
 */
package com.calldorado.lookup.assets;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

/** Deletes the settings row with the given id. */
public final class SettingQueryAdapter extends SharedSQLiteStatement {
    public SettingQueryAdapter(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // An id with no row deletes nothing.
        return "DELETE FROM settings WHERE app_alarm_max = ?";
    }
}
