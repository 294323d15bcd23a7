/*
 * A reusable Room statement that deletes every settings row whose app_session equals the bound
 * text.
 */
package com.calldorado.lookup.assets;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

/** Deletes the settings rows of a session text. */
public final class SettingRemovalAdapter extends SharedSQLiteStatement {
    public SettingRemovalAdapter(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // With =, a NULL app_session never matches.
        return "DELETE FROM settings WHERE app_session = ?";
    }
}
