/*
 * Supplies a reusable Room statement that deletes photo_meta rows with embed = 1 and app_dau below
 * the bound value; rows with embed = 0 remain.
 */
package com.calldorado.lookup.location;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteEmbedStaleStatement extends SharedSQLiteStatement {

   public DeleteEmbedStaleStatement(ReminderDb_Impl database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM photo_meta WHERE embed = 1 AND app_dau < ?";
   }
}
