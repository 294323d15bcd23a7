/*
 * Reads and writes rows of the caller table through Room, turning each row into an Interval built
 * from the app_alarm_max, caller_id, app_dau, caller_tel and app_session columns. Writes go
 * through the adapters and the shared statement created in the constructor. Each write runs
 * between beginTransaction and endTransaction, so an exception thrown before
 * setTransactionSuccessful rolls the change back. Several lookups only wrap another read in a
 * transaction: findByType and findByTypeAndKey call findByStatus, findByNameAndId calls findById,
 * and findByNameAndType calls the superclass. Calls block the calling thread, and methods that
 * query directly first call assertNotSuspendingTransaction.
 */
package com.calldorado.lookup.location;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.query.QueryResolver;
import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.labels.QueryResult;

import java.util.ArrayList;
import java.util.List;

public final class CallerDao extends QueryResolver {

   public final RoomDatabase database;
   public final CallerInsertIgnoreAdapter insertAdapter;
   public final CallerInsertOrReplaceAdapter replaceAdapter;
   public final CallerUpdateAdapter updateAdapter;
   /**
    * Pooled statement used by countById; it is acquired before each use and released after it, so
    * Room can reuse one compiled statement.
    */
   public final DeleteOlderThanStatement deleteOlderThanStatement;

   /**
    * Builds every adapter and statement against the same database, so all of them run on its
    * connection and join its transactions.
    */
   public CallerDao(ReminderDb_Impl database) {
      this.database = database;
      this.insertAdapter = new CallerInsertIgnoreAdapter(database);
      this.replaceAdapter = new CallerInsertOrReplaceAdapter(database);
      new CallerDeleteAdapter(database);
      this.updateAdapter = new CallerUpdateAdapter(database);
      new CallerDeleteByAlarmMaxStatement(database);
      new DeleteBySessionStatement(database);
      this.deleteOlderThanStatement = new DeleteOlderThanStatement(database);
      new DeleteByDauStatement(database);
      new DeleteAllStatement(database);
   }

   // Runs the shared statement with the given value and returns the number of affected rows.
   @Override
   public final int countById(long value) {
      this.database.assertNotSuspendingTransaction();
      // acquire hands back the cached compiled statement when no other caller holds it; only index
      // 1 is bound here.
      SupportSQLiteStatement statement = this.deleteOlderThanStatement.acquire();
      statement.bindLong(1, value);
      this.database.beginTransaction();
      int count;
      try {
         count = statement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
         // Releasing in finally returns the statement to the pool even when executeUpdateDelete
         // throws; without it, later acquires would have to compile a fresh statement.
         this.deleteOlderThanStatement.release(statement);
      }
      return count;
   }

   @Override
   public final int deleteMany(ArrayList list) {
      return 0;
   }

   @Override
   public final int deleteAll(List ids) {
      this.database.assertNotSuspendingTransaction();
      StringBuilder builder = StringUtil.newStringBuilder();
      builder.append("DELETE FROM caller WHERE app_alarm_max IN (");
      // For three ids the SQL becomes DELETE FROM caller WHERE app_alarm_max IN (?,?,?), with one
      // placeholder per element; an empty list gives IN (), which SQLite accepts and which matches
      // no row.
      StringUtil.appendPlaceholders(builder, ids.size());
      String sql = builder.append(")").toString();
      // Compiled on each call rather than shared, because the SQL text changes with the list size.
      SupportSQLiteStatement statement = this.database.compileStatement(sql);
      // SQLite bind indices start at 1, so element k goes to placeholder k+1.
      int index = 1;
      // The raw list is cast to List<Long>, so an element of another type throws
      // ClassCastException in this loop.
      for (Long id : (List<Long>) ids) {
         // A null id is bound as NULL, which never equals any app_alarm_max under IN, so it
         // deletes nothing.
         if (id == null) {
            statement.bindNull(index);
         } else {
            statement.bindLong(index, id);
         }
         index++;
      }

      this.database.beginTransaction();
      int count;
      try {
         count = statement.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return count;
   }

   @Override
   public final int deleteById(long id) {
      return 0;
   }

   // Inserts all entries, ignoring conflicts, and returns their row ids.
   @Override
   public final List findByIds(List entries) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      List ids;
      try {
         // One transaction makes the batch all-or-nothing: if one insert throws, endTransaction
         // rolls back the inserts already done.
         ids = this.insertAdapter.insertAndReturnIdsList(entries);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return ids;
   }

   @Override
   public final QueryResult findByKey(long alarmMax) {
      // IN with a single bound value acts as equality on app_alarm_max.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM caller WHERE app_alarm_max IN (?)", 1);
      query.bindLong(1, alarmMax);
      this.database.assertNotSuspendingTransaction();
      Interval interval = null;
      Cursor cursor = DBUtil.query(this.database, query, false, null);
      try {
         int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
         int callerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caller_id");
         int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
         int telIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caller_tel");
         int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
         // Only the first matching row is read; when no row matches, the method returns null.
         if (cursor.moveToFirst()) {
            long rowAlarmMax = cursor.getLong(alarmMaxIndex);
            long callerId = cursor.getLong(callerIdIndex);
            long dau = cursor.getLong(dauIndex);
            // caller_tel is stored as an integer, and any nonzero value reads as true.
            boolean tel = cursor.getInt(telIndex) != 0;
            // app_session can be NULL; isNull is checked first so a NULL column gives a null
            // session.
            String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
            interval = new Interval(rowAlarmMax, callerId, dau, tel, session);
         }
      } finally {
         cursor.close();
         query.release();
      }
      return interval;
   }

   // Returns at most the given number of caller entries.
   @Override
   public final List findByStatus(int limit) {
      // A negative limit means no upper bound in SQLite, and 0 gives an empty list; there is no
      // ORDER BY, so row order is not fixed.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM caller LIMIT ?", 1);
      query.bindLong(1, limit);
      this.database.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(this.database, query, false, null);
      ArrayList<Interval> result;
      try {
         int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
         int callerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caller_id");
         int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
         int telIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caller_tel");
         int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
         // Presized to the cursor's row count so the list does not grow while it fills.
         result = new ArrayList<>(cursor.getCount());
         // The cursor starts before the first row, so an empty table returns an empty list, not
         // null.
         while (cursor.moveToNext()) {
            long alarmMax = cursor.getLong(alarmMaxIndex);
            long callerId = cursor.getLong(callerIdIndex);
            long dau = cursor.getLong(dauIndex);
            boolean tel = cursor.getInt(telIndex) != 0;
            String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
            result.add(new Interval(alarmMax, callerId, dau, tel, session));
         }
      } finally {
         cursor.close();
         query.release();
      }
      return result;
   }

   @Override
   public final List findByType(int limit) {
      this.database.beginTransaction();
      List result;
      try {
         result = this.findByStatus(limit);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return result;
   }

   @Override
   public final List findByTypeAndKey(int type, String key) {
      this.database.beginTransaction();
      List result;
      try {
         // Returns a list with at most one caller row, read inside a transaction.
         result = this.findByStatus(1);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return result;
   }

   @Override
   public final QueryResult findByNameAndType(String name, int type) {
      this.database.beginTransaction();
      Interval interval;
      try {
         // The superclass result is cast to Interval; any other QueryResult type throws
         // ClassCastException, and the transaction then rolls back.
         interval = (Interval) super.findByNameAndType(name, type);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return interval;
   }

   @Override
   public final QueryResult findByNameAndId(String name, long id) {
      this.database.beginTransaction();
      Interval interval;
      try {
         // The id is passed to findById, which treats it as an app_dau target for the
         // closest-match query.
         interval = this.findById(id);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return interval;
   }

   // Returns the caller entry whose app_dau is closest to the given value.
   @Override
   public final Interval findById(long dau) {
      // Rows are ordered by distance from the target: with rows at app_dau 100 and 250 and a
      // target of 200, the distances are 100 and 50, so the 250 row is returned. Ties come back in
      // no fixed order.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM caller ORDER BY ABS(app_dau - ?) ASC LIMIT 1", 1);
      query.bindLong(1, dau);
      this.database.assertNotSuspendingTransaction();
      Interval interval = null;
      Cursor cursor = DBUtil.query(this.database, query, false, null);
      try {
         int alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
         int callerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caller_id");
         int dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
         int telIndex = CursorUtil.getColumnIndexOrThrow(cursor, "caller_tel");
         int sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
         // An empty table leaves interval null.
         if (cursor.moveToFirst()) {
            long alarmMax = cursor.getLong(alarmMaxIndex);
            long callerId = cursor.getLong(callerIdIndex);
            long rowDau = cursor.getLong(dauIndex);
            boolean tel = cursor.getInt(telIndex) != 0;
            String session = cursor.isNull(sessionIndex) ? null : cursor.getString(sessionIndex);
            interval = new Interval(alarmMax, callerId, rowDau, tel, session);
         }
      } finally {
         cursor.close();
         query.release();
      }
      return interval;
   }

   @Override
   public final long insert(QueryResult result) {
      // The cast requires an Interval; any other QueryResult throws ClassCastException before a
      // transaction starts.
      Interval interval = (Interval) result;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      long id;
      try {
         id = this.insertAdapter.insertAndReturnId(interval);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return id;
   }

   @Override
   public final long upsert(QueryResult result) {
      Interval interval = (Interval) result;
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      long id;
      try {
         id = this.replaceAdapter.insertAndReturnId(interval);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return id;
   }

   @Override
   public final int update(Interval interval) {
      this.database.assertNotSuspendingTransaction();
      this.database.beginTransaction();
      int count;
      try {
         // The transaction commits only if handle returns without throwing, and the count handle
         // reports is returned.
         count = this.updateAdapter.handle(interval);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
      return count;
   }
}
