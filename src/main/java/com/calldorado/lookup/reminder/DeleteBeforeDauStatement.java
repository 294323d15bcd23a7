/*
 * Room shared statement that deletes emendate rows whose app_dau is less than the value the caller
 * binds to its single placeholder.
 */
package com.calldorado.lookup.reminder;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteBeforeDauStatement extends SharedSQLiteStatement {
   public DeleteBeforeDauStatement(ReminderDb_Impl database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM emendate WHERE app_dau < ?";
   }
}
