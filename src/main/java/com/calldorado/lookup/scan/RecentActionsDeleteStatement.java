/*
 * Room shared statement that deletes every row of the recent_actions table. The compiled statement
 * is reused across executions.
 */
package com.calldorado.lookup.scan;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class RecentActionsDeleteStatement extends SharedSQLiteStatement {
        public RecentActionsDeleteStatement(ReminderDb_Impl ReminderDb) {
            super(ReminderDb);
        }

        @Override
        public final String createQuery() {
            return "DELETE FROM recent_actions";
        }
    }
