/*
 * Binds a PhotoMeta into an INSERT OR REPLACE on photo_meta, so a row that conflicts on a unique
 * column is deleted and the new row is written in its place.
 */
package com.calldorado.lookup.location;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.model.PhotoMeta;

public final class PhotoMetaInsertReplaceAdapter extends EntityInsertionAdapter<PhotoMeta> {
   public final PhotoMetaDaoImpl converter;

   public PhotoMetaInsertReplaceAdapter(PhotoMetaDaoImpl converter, ReminderDb_Impl database) {
      super(database);
      this.converter = converter;
   }

   @Override
   public final String createQuery() {
      // As in the ignoring adapter, nullif stores NULL when app_alarm_max is 0.
      return "INSERT OR REPLACE INTO `photo_meta` (`app_alarm_max`,`ellipsis`,`email`,`app_dau`,`app_session`,`embed`,`emendation`,`announcer`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, PhotoMeta photoMeta) {
      // Binding order and value conversions match PhotoMetaInsertIgnoreAdapter exactly, so both
      // must change together with their column lists.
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
      // emendation is written as its numeric value field, and a null emendation throws here.
      statement.bindLong(7, photoMeta.emendation.value);
      // announcer becomes JSON text, and a null conversion result is bound as NULL.
      String announcer = AnswerJsonConverter.toJson(photoMeta.announcer);
      if (announcer == null) {
         statement.bindNull(8);
      } else {
         statement.bindString(8, announcer);
      }

   }
}
