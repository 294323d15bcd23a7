/*
 * A reusable Room statement that deletes the settings rows with one exact app_dau value.
 */
package com.calldorado.lookup.assets;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

/** Deletes the settings rows of the given time. */
public final class SettingCountStatement extends SharedSQLiteStatement {
    public SettingCountStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // With a single placeholder, the IN list holds one value, so it behaves as equality.
        return "DELETE FROM settings WHERE app_dau IN (?)";
    }
}
