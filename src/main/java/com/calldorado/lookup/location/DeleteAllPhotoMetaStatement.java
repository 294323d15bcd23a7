/*
 * Shared Room statement that removes every row of photo_meta. It has no placeholders, so it runs
 * without any binding.
 */
package com.calldorado.lookup.location;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteAllPhotoMetaStatement extends SharedSQLiteStatement {
    public DeleteAllPhotoMetaStatement(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM photo_meta";
    }
}
