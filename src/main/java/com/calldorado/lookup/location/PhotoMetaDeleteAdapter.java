/*
 * Room deletion adapter for photo_meta that matches each entity by app_alarm_max alone.
 */
package com.calldorado.lookup.location;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.model.PhotoMeta;

public final class PhotoMetaDeleteAdapter extends EntityDeletionOrUpdateAdapter<PhotoMeta> {
   public PhotoMetaDeleteAdapter(ReminderDb_Impl database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      return "DELETE FROM `photo_meta` WHERE `app_alarm_max` = ?";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, PhotoMeta photoMeta) {
      // Only the key is bound, so the other PhotoMeta fields have no effect on which row is
      // deleted.
      statement.bindLong(1, photoMeta.appAlarmMax);
   }
}
