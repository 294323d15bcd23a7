/*
 * Supplies a reusable Room statement that deletes the photo_meta rows whose app_alarm_max equals
 * the single bound value.
 */
package com.calldorado.lookup.location;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteByAlarmMaxStatement extends SharedSQLiteStatement {

   public DeleteByAlarmMaxStatement(ReminderDb_Impl database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM photo_meta WHERE app_alarm_max = ?";
   }
}
