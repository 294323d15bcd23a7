/*
 * Overwrites all eight photo_meta columns of the row whose app_alarm_max equals the entity's own
 * key.
 */
package com.calldorado.lookup.location;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.model.PhotoMeta;

public final class PhotoMetaUpdateAdapter extends EntityDeletionOrUpdateAdapter<PhotoMeta> {
   public final PhotoMetaDaoImpl converters;

   public PhotoMetaUpdateAdapter(PhotoMetaDaoImpl converters, ReminderDb_Impl database) {
      super(database);
      this.converters = converters;
   }

   @Override
   public final String createQuery() {
      // OR ABORT makes a constraint violation fail this statement and undo its changes; unlike the
      // insert adapters, there is no nullif, so a key of 0 is bound as 0.
      return "UPDATE OR ABORT `photo_meta` SET `app_alarm_max` = ?,`ellipsis` = ?,`email` = ?,`app_dau` = ?,`app_session` = ?,`embed` = ?,`emendation` = ?,`announcer` = ? WHERE `app_alarm_max` = ?";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, PhotoMeta photoMeta) {
      // Parameters 1 to 8 fill the SET list in column order.
      statement.bindLong(1, photoMeta.appAlarmMax);
      if (photoMeta.ellipsis == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, photoMeta.ellipsis);
      }

      statement.bindLong(3, photoMeta.email);
      statement.bindLong(4, photoMeta.appDau);
      if (photoMeta.appSession == null) {
         statement.bindNull(5);
      } else {
         statement.bindString(5, photoMeta.appSession);
      }

      statement.bindLong(6, photoMeta.embed ? 1L : 0L);
      // emendation is written as its numeric value field, and a null emendation throws
      // NullPointerException.
      statement.bindLong(7, photoMeta.emendation.value);
      String announcer = AnswerJsonConverter.toJson(photoMeta.announcer);
      if (announcer == null) {
         statement.bindNull(8);
      } else {
         statement.bindString(8, announcer);
      }

      // The ninth parameter is the WHERE key; binding the same appAlarmMax as parameter 1 leaves
      // the key unchanged, and an entity with no matching row updates nothing.
      statement.bindLong(9, photoMeta.appAlarmMax);
   }
}
