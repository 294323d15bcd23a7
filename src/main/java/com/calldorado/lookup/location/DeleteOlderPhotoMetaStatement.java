/*
 * Shared Room statement that deletes photo_meta rows whose app_dau is strictly below the bound
 * value. For example, binding 100 keeps a row with 100.
 */
package com.calldorado.lookup.location;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteOlderPhotoMetaStatement extends SharedSQLiteStatement {
    public DeleteOlderPhotoMetaStatement(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM photo_meta WHERE app_dau < ?";
    }
}
