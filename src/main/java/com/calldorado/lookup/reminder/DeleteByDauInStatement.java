/*
 * Room shared statement that deletes emendate rows whose app_dau matches the one value bound to
 * the single placeholder inside IN.
 */
package com.calldorado.lookup.reminder;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteByDauInStatement extends SharedSQLiteStatement {
   public DeleteByDauInStatement(ReminderDb_Impl database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM emendate WHERE app_dau IN (?)";
   }
}
