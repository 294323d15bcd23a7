/*
 * Room shared statement that deletes the comment row whose app_alarm_max equals the value the
 * caller binds to its single parameter.
 */
package com.calldorado.lookup.comment.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteByAlarmMaxStatement extends SharedSQLiteStatement {

    public DeleteByAlarmMaxStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM comment WHERE app_alarm_max = ?";
    }
}
