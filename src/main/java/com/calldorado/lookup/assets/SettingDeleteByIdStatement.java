package com.calldorado.lookup.assets;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

/** Deletes the sent settings rows older than the given time (SettingsDao.deleteById). */
public final class SettingDeleteByIdStatement extends SharedSQLiteStatement {
    public SettingDeleteByIdStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM settings WHERE embed = 1 AND app_dau < ?";
    }
}
