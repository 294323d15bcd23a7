/*
 * Room shared statement that deletes the emendate rows whose app_session equals the value bound to
 * its one placeholder.
 */
package com.calldorado.lookup.reminder;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteBySessionStatement extends SharedSQLiteStatement {
   public DeleteBySessionStatement(ReminderDb_Impl database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM emendate WHERE app_session = ?";
   }
}
