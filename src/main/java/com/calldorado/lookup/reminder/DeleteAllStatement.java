/*
 * Room shared statement whose query removes every row from the emendate table; Room compiles it
 * from createQuery.
 */
package com.calldorado.lookup.reminder;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteAllStatement extends SharedSQLiteStatement {
   public DeleteAllStatement(ReminderDb_Impl database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM emendate";
   }
}
