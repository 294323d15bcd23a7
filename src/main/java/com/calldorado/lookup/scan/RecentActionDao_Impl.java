/*
 * Reads and writes rows of the recent_actions table for the QueryResolver contract. Each row
 * becomes a ReminderItem, and each ReminderItem becomes a row through adapters built in the
 * constructor. Every read binds its arguments to a pooled RoomSQLiteQuery, maps each cursor row
 * with the same ten-column mapping, and closes the cursor and releases the query in finally. Each
 * write first calls Room's coroutine-transaction guard, then runs between beginTransaction and
 * endTransaction, so a thrown exception rolls the change back. The embed column ties two methods
 * together: deleteMany sets it to 1 for the given app_alarm_max keys, and findByType returns only
 * rows where it is still 0.
 */
package com.calldorado.lookup.scan;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.labels.CategoryRegistry;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.model.SizeKey;
import com.calldorado.lookup.query.QueryResolver;
import com.calldorado.lookup.reminder2.ReminderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for the recent_actions table.
 * Maps database rows 1:1 to Room entities.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentActionDao_Impl extends QueryResolver {
  // Room database handle shared by all methods; every read runs its query against it, and every
  // write opens its transaction and compiles or acquires its statement through it.
  public final RoomDatabase database;

  // Adapter used by insert for a single item and by findByIds for a list of items.
  public final InsertIgnoreAdapter insertAdapter;

  // Adapter used only by upsert.
  public final InsertReplaceAdapter insertAndReplaceAdapter;

  // Adapter used only by update; the count its handle call returns is what update returns.
  public final UpdateActionAdapter updateAdapter;

  // Reusable compiled statement behind countById, which binds one long to its first placeholder.
  public final DeleteStaleDauStatement deleteByIdStatement;

  // Reusable compiled statement behind deleteById, bound the same way as deleteByIdStatement.
  public final DeleteStaleEmbedStatement deleteByEmailStatement;

  // Turns the integer stored in the emendation column into a SizeKey while rows are mapped in each
  // of the six read methods.
  public final CategoryRegistry converter = new CategoryRegistry();

  // Builds the adapters and statements against the given database, passing this DAO to the
  // adapters that take it.
  public RecentActionDao_Impl(final ReminderDb_Impl database) {
    this.database = database;
    this.insertAdapter = new InsertIgnoreAdapter(this, database);
    this.insertAndReplaceAdapter = new InsertReplaceAdapter(this, database);
    new DeleteByAlarmMaxAdapter(database);
    this.updateAdapter = new UpdateActionAdapter(this, database);
    new DeleteByAlarmMaxStatement(database);
    new DeleteBySessionStatement(database);
    this.deleteByIdStatement = new DeleteStaleDauStatement(database);
    new DeleteByDauStatement(database);
    new RecentActionsDeleteStatement(database);
    this.deleteByEmailStatement = new DeleteStaleEmbedStatement(database);
  }

  // Inserts one item through insertAdapter and returns the id the adapter reports. The argument
  // must be a ReminderItem; otherwise the cast throws ClassCastException inside the transaction,
  // which then ends without a commit.
  @Override
  public long insert(final QueryResult note) {
    // Room's guard, which throws when this blocking call is made from inside a suspending
    // transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      long _result = insertAdapter.insertAndReturnId((ReminderItem) note);
      // Marking success is what lets endTransaction commit; if insertAndReturnId throws, this line
      // is skipped and the finally block rolls the insert back.
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  // Returns the single row whose email value is closest to id, or null when the table is empty.
  // Example: rows with email 100 and 150 and id 130 give distances 30 and 20, so the row with
  // email 150 is returned.
  @Override
  public QueryResult findById(final long id) {
    final String _sql = "SELECT * FROM recent_actions ORDER BY ABS(email - ?) ASC LIMIT 1";
    // Borrowed from Room's query pool with one argument slot, matching the one placeholder; it
    // must be released in finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    // Runs the bound query on the database; the cursor it returns must be closed on every path,
    // which the finally block below does.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are looked up once by name, so the mapping does not depend on the column
      // order that SELECT * yields; a missing column throws here.
      final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
      final int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
      final int _cursorIndexOfDeletedAction = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_action");
      final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
      final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
      final int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
      final int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
      final int _cursorIndexOfCritical = CursorUtil.getColumnIndexOrThrow(_cursor, "critical");
      final ReminderItem _result;
      // Only the first cursor row is read; moveToFirst is false for an empty result, and that case
      // returns null.
      if (_cursor.moveToFirst()) {
        final long _tmpAppAlarmMax;
        _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
        final String _tmpEllipsis;
        // String columns are checked with isNull first, so an SQL NULL becomes a Java null instead
        // of being read through getString.
        if (_cursor.isNull(_cursorIndexOfEllipsis)) {
          _tmpEllipsis = null;
        } else {
          _tmpEllipsis = _cursor.getString(_cursorIndexOfEllipsis);
        }
        final long _tmpEmail;
        _tmpEmail = _cursor.getLong(_cursorIndexOfEmail);
        final String _tmpAppSession;
        if (_cursor.isNull(_cursorIndexOfAppSession)) {
          _tmpAppSession = null;
        } else {
          _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
        }
        final String _tmpDeletedAction;
        if (_cursor.isNull(_cursorIndexOfDeletedAction)) {
          _tmpDeletedAction = null;
        } else {
          _tmpDeletedAction = _cursor.getString(_cursorIndexOfDeletedAction);
        }
        final String _tmpLoading;
        if (_cursor.isNull(_cursorIndexOfLoading)) {
          _tmpLoading = null;
        } else {
          _tmpLoading = _cursor.getString(_cursorIndexOfLoading);
        }
        final long _tmpAppDau;
        _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
        final boolean _tmpEmbed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEmbed);
        // embed is stored as an integer, and any nonzero value reads as true, so the 1 written by
        // deleteMany maps to true.
        _tmpEmbed = _tmp != 0;
        final SizeKey _tmpEmendation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEmendation);
        // The converter turns the stored int into a SizeKey; what it returns for a value it does
        // not know is decided in CategoryRegistry.
        _tmpEmendation = converter.getCategory(_tmp_1);
        final String _tmpCritical;
        if (_cursor.isNull(_cursorIndexOfCritical)) {
          _tmpCritical = null;
        } else {
          _tmpCritical = _cursor.getString(_cursorIndexOfCritical);
        }
        // Column values are passed by position to the ReminderItem constructor. Reordering its
        // parameters therefore means reordering these arguments in all six read methods.
        _result = new ReminderItem(_tmpAppAlarmMax,_tmpEllipsis,_tmpEmail,_tmpAppSession,_tmpDeletedAction,_tmpLoading,_tmpAppDau,_tmpEmbed,_tmpEmendation,_tmpCritical);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both the return path and the exception path, so neither the cursor nor the pooled
      // query is left open.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row whose app_alarm_max equals key, or null if there is none. IN with a single
  // placeholder matches the same rows as equality, and only the first matching row is mapped.
  @Override
  public QueryResult findByKey(final long key) {
    final String _sql = "SELECT * FROM recent_actions WHERE app_alarm_max IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, key);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
      final int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
      final int _cursorIndexOfDeletedAction = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_action");
      final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
      final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
      final int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
      final int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
      final int _cursorIndexOfCritical = CursorUtil.getColumnIndexOrThrow(_cursor, "critical");
      final ReminderItem _result;
      if (_cursor.moveToFirst()) {
        final long _tmpAppAlarmMax;
        _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
        final String _tmpEllipsis;
        if (_cursor.isNull(_cursorIndexOfEllipsis)) {
          _tmpEllipsis = null;
        } else {
          _tmpEllipsis = _cursor.getString(_cursorIndexOfEllipsis);
        }
        final long _tmpEmail;
        _tmpEmail = _cursor.getLong(_cursorIndexOfEmail);
        final String _tmpAppSession;
        if (_cursor.isNull(_cursorIndexOfAppSession)) {
          _tmpAppSession = null;
        } else {
          _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
        }
        final String _tmpDeletedAction;
        if (_cursor.isNull(_cursorIndexOfDeletedAction)) {
          _tmpDeletedAction = null;
        } else {
          _tmpDeletedAction = _cursor.getString(_cursorIndexOfDeletedAction);
        }
        final String _tmpLoading;
        if (_cursor.isNull(_cursorIndexOfLoading)) {
          _tmpLoading = null;
        } else {
          _tmpLoading = _cursor.getString(_cursorIndexOfLoading);
        }
        final long _tmpAppDau;
        _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
        final boolean _tmpEmbed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEmbed);
        _tmpEmbed = _tmp != 0;
        final SizeKey _tmpEmendation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEmendation);
        _tmpEmendation = converter.getCategory(_tmp_1);
        final String _tmpCritical;
        if (_cursor.isNull(_cursorIndexOfCritical)) {
          _tmpCritical = null;
        } else {
          _tmpCritical = _cursor.getString(_cursorIndexOfCritical);
        }
        _result = new ReminderItem(_tmpAppAlarmMax,_tmpEllipsis,_tmpEmail,_tmpAppSession,_tmpDeletedAction,_tmpLoading,_tmpAppDau,_tmpEmbed,_tmpEmendation,_tmpCritical);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the inherited QueryResolver logic inside one transaction. Any database work done during
  // that call commits together, or rolls back together if it throws. Unlike the write methods, it
  // does not call assertNotSuspendingTransaction first.
  @Override
  public QueryResult findByNameAndType(final String query, final int limit) {
    database.beginTransaction();
    try {
      QueryResult _result = super.findByNameAndType(query, limit);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  // Among rows whose ellipsis equals name, returns the one whose email is closest to callDuration,
  // or null. Example: two matching rows with email 10 and 40 and callDuration 30 give distances 20
  // and 10, so the row with email 40 is returned.
  @Override
  public QueryResult findByNameAndId(final String name, final long callDuration) {
    final String _sql = "SELECT * FROM recent_actions WHERE ellipsis = ? ORDER BY ABS(email - ?) ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null name binds SQL NULL; ellipsis = NULL is never true in SQL, so a null name always
    // yields a null result.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The second placeholder is the number that email is measured against in the ORDER BY.
    _argIndex = 2;
    _statement.bindLong(_argIndex, callDuration);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
      final int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
      final int _cursorIndexOfDeletedAction = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_action");
      final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
      final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
      final int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
      final int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
      final int _cursorIndexOfCritical = CursorUtil.getColumnIndexOrThrow(_cursor, "critical");
      final ReminderItem _result;
      if (_cursor.moveToFirst()) {
        final long _tmpAppAlarmMax;
        _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
        final String _tmpEllipsis;
        if (_cursor.isNull(_cursorIndexOfEllipsis)) {
          _tmpEllipsis = null;
        } else {
          _tmpEllipsis = _cursor.getString(_cursorIndexOfEllipsis);
        }
        final long _tmpEmail;
        _tmpEmail = _cursor.getLong(_cursorIndexOfEmail);
        final String _tmpAppSession;
        if (_cursor.isNull(_cursorIndexOfAppSession)) {
          _tmpAppSession = null;
        } else {
          _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
        }
        final String _tmpDeletedAction;
        if (_cursor.isNull(_cursorIndexOfDeletedAction)) {
          _tmpDeletedAction = null;
        } else {
          _tmpDeletedAction = _cursor.getString(_cursorIndexOfDeletedAction);
        }
        final String _tmpLoading;
        if (_cursor.isNull(_cursorIndexOfLoading)) {
          _tmpLoading = null;
        } else {
          _tmpLoading = _cursor.getString(_cursorIndexOfLoading);
        }
        final long _tmpAppDau;
        _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
        final boolean _tmpEmbed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEmbed);
        _tmpEmbed = _tmp != 0;
        final SizeKey _tmpEmendation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEmendation);
        _tmpEmendation = converter.getCategory(_tmp_1);
        final String _tmpCritical;
        if (_cursor.isNull(_cursorIndexOfCritical)) {
          _tmpCritical = null;
        } else {
          _tmpCritical = _cursor.getString(_cursorIndexOfCritical);
        }
        _result = new ReminderItem(_tmpAppAlarmMax,_tmpEllipsis,_tmpEmail,_tmpAppSession,_tmpDeletedAction,_tmpLoading,_tmpAppDau,_tmpEmbed,_tmpEmendation,_tmpCritical);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Updates the row for the given item through updateAdapter and returns how many rows changed.
  // The Interval is cast through Object to ReminderItem, so any other runtime type throws
  // ClassCastException inside the transaction, which then ends without a commit.
  @Override
  public int update(final Interval note) {
    // _total starts at 0 and receives a single handle call, so the result is that call's count.
    int _total = 0;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      _total += updateAdapter.handle((ReminderItem) (Object) note);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  // Same transaction pattern as insert, but writes through insertAndReplaceAdapter and returns the
  // id that adapter reports.
  @Override
  public long upsert(final QueryResult note) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      long _result = insertAndReplaceAdapter.insertAndReturnId((ReminderItem) note);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  // Executes deleteByIdStatement with id bound to its first placeholder and returns the number of
  // rows the statement changed.
  @Override
  public int countById(final long id) {
    database.assertNotSuspendingTransaction();
    // acquire hands out a shared compiled statement, so it is bound here and handed back with
    // release in finally, even when execution throws.
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the statement affected, and that number
      // becomes the result.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteByIdStatement.release(_stmt);
    }
  }

  // Sets embed to 1 on every row whose app_alarm_max is in ids and returns how many rows changed.
  // The rows stay in the table, but findByType no longer returns them. Example: ids [5, 7] builds
  // UPDATE recent_actions SET embed = ? WHERE app_alarm_max in (?,?) and binds 1, 5 and 7.
  @Override
  public int deleteMany(final ArrayList ids) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE recent_actions SET embed = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE app_alarm_max in (");
    final int _inputSize = ids.size();
    // Adds one placeholder per list element. An empty list gives in (), which SQLite accepts and
    // which matches no rows, so the result is 0.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call because the number of placeholders varies with ids.size().
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    // Slot 1 holds the embed value, so the ids start at slot 2.
    _stmt.bindLong(_argIndex, 1);
    _argIndex = 2;
    // The raw list is cast to List<Long>, so an element of another type throws ClassCastException
    // in this loop, before the transaction starts. A null element binds NULL, which the IN test
    // never matches.
    for (Long _item : (List<Long>) ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.beginTransaction();
    try {
      // Each row is counted once even if its key appears more than once in ids.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  // Deletes every row whose app_alarm_max is in funIds and returns the number removed.
  // Placeholders and null handling work as in deleteMany, but the ids start at slot 1 because
  // there is no other argument.
  @Override
  public int deleteAll(final List funIds) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM recent_actions WHERE app_alarm_max IN (");
    final int _inputSize = funIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : (List<Long>) funIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.beginTransaction();
    try {
      // The count is rows actually deleted, so ids with no matching row, and repeats of a key, add
      // nothing to it.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  // Binds query to ellipsis, the int argument to emendation and the constant 1 to LIMIT. The list
  // therefore holds at most one row, taken from the top of the app_dau DESC order among the
  // matches, or is empty when nothing matches.
  @Override
  public List<QueryResult> findByTypeAndKey(final int limit, final String query) {
    final String _sql = "SELECT * FROM recent_actions WHERE ellipsis = ? AND emendation = ? ORDER BY app_dau DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null query binds NULL, which ellipsis = ? never matches, so the list comes back empty.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, 1);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
      final int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
      final int _cursorIndexOfDeletedAction = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_action");
      final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
      final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
      final int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
      final int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
      final int _cursorIndexOfCritical = CursorUtil.getColumnIndexOrThrow(_cursor, "critical");
      // The list is sized to the cursor's row count up front; each moveToNext adds one mapped
      // item, so the list keeps the ORDER BY order.
      final List<QueryResult> _result = new ArrayList<QueryResult>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final QueryResult _item;
        final long _tmpAppAlarmMax;
        _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
        final String _tmpEllipsis;
        if (_cursor.isNull(_cursorIndexOfEllipsis)) {
          _tmpEllipsis = null;
        } else {
          _tmpEllipsis = _cursor.getString(_cursorIndexOfEllipsis);
        }
        final long _tmpEmail;
        _tmpEmail = _cursor.getLong(_cursorIndexOfEmail);
        final String _tmpAppSession;
        if (_cursor.isNull(_cursorIndexOfAppSession)) {
          _tmpAppSession = null;
        } else {
          _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
        }
        final String _tmpDeletedAction;
        if (_cursor.isNull(_cursorIndexOfDeletedAction)) {
          _tmpDeletedAction = null;
        } else {
          _tmpDeletedAction = _cursor.getString(_cursorIndexOfDeletedAction);
        }
        final String _tmpLoading;
        if (_cursor.isNull(_cursorIndexOfLoading)) {
          _tmpLoading = null;
        } else {
          _tmpLoading = _cursor.getString(_cursorIndexOfLoading);
        }
        final long _tmpAppDau;
        _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
        final boolean _tmpEmbed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEmbed);
        _tmpEmbed = _tmp != 0;
        final SizeKey _tmpEmendation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEmendation);
        _tmpEmendation = converter.getCategory(_tmp_1);
        final String _tmpCritical;
        if (_cursor.isNull(_cursorIndexOfCritical)) {
          _tmpCritical = null;
        } else {
          _tmpCritical = _cursor.getString(_cursorIndexOfCritical);
        }
        _item = new ReminderItem(_tmpAppAlarmMax,_tmpEllipsis,_tmpEmail,_tmpAppSession,_tmpDeletedAction,_tmpLoading,_tmpAppDau,_tmpEmbed,_tmpEmendation,_tmpCritical);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to limit rows whose embed is still 0, highest app_dau first, so rows marked by
  // deleteMany are left out. Example: unmarked rows with app_dau 9, 4 and 7 and a limit of 2
  // return the rows with 9 and 7. In SQLite a negative limit removes the cap.
  @Override
  public List<QueryResult> findByType(final int limit) {
    final String _sql = "SELECT * FROM recent_actions WHERE embed = ? ORDER BY app_dau DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // embed is matched against 0, the only value the row mapping below reads as false.
    final int _tmp = 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
      final int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
      final int _cursorIndexOfDeletedAction = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_action");
      final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
      final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
      final int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
      final int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
      final int _cursorIndexOfCritical = CursorUtil.getColumnIndexOrThrow(_cursor, "critical");
      final List<QueryResult> _result = new ArrayList<QueryResult>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final QueryResult _item;
        final long _tmpAppAlarmMax;
        _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
        final String _tmpEllipsis;
        if (_cursor.isNull(_cursorIndexOfEllipsis)) {
          _tmpEllipsis = null;
        } else {
          _tmpEllipsis = _cursor.getString(_cursorIndexOfEllipsis);
        }
        final long _tmpEmail;
        _tmpEmail = _cursor.getLong(_cursorIndexOfEmail);
        final String _tmpAppSession;
        if (_cursor.isNull(_cursorIndexOfAppSession)) {
          _tmpAppSession = null;
        } else {
          _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
        }
        final String _tmpDeletedAction;
        if (_cursor.isNull(_cursorIndexOfDeletedAction)) {
          _tmpDeletedAction = null;
        } else {
          _tmpDeletedAction = _cursor.getString(_cursorIndexOfDeletedAction);
        }
        final String _tmpLoading;
        if (_cursor.isNull(_cursorIndexOfLoading)) {
          _tmpLoading = null;
        } else {
          _tmpLoading = _cursor.getString(_cursorIndexOfLoading);
        }
        final long _tmpAppDau;
        _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
        final boolean _tmpEmbed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEmbed);
        _tmpEmbed = _tmp_1 != 0;
        final SizeKey _tmpEmendation;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEmendation);
        _tmpEmendation = converter.getCategory(_tmp_2);
        final String _tmpCritical;
        if (_cursor.isNull(_cursorIndexOfCritical)) {
          _tmpCritical = null;
        } else {
          _tmpCritical = _cursor.getString(_cursorIndexOfCritical);
        }
        _item = new ReminderItem(_tmpAppAlarmMax,_tmpEllipsis,_tmpEmail,_tmpAppSession,_tmpDeletedAction,_tmpLoading,_tmpAppDau,_tmpEmbed,_tmpEmendation,_tmpCritical);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Executes deleteByEmailStatement with id bound to its first placeholder and returns the
  // changed-row count. Acquire, bind, transaction and release follow the same order as in
  // countById.
  @Override
  public int deleteById(final long id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByEmailStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteByEmailStatement.release(_stmt);
    }
  }

  // Returns up to statusCode rows from the whole table, highest app_dau first, with no filter.
  // Unlike findByType, it also returns rows whose embed is 1.
  @Override
  public List<QueryResult> findByStatus(final int statusCode) {
    final String _sql = "SELECT * FROM recent_actions ORDER BY app_dau DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, statusCode);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
      final int _cursorIndexOfEllipsis = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
      final int _cursorIndexOfDeletedAction = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_action");
      final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
      final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
      final int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
      final int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
      final int _cursorIndexOfCritical = CursorUtil.getColumnIndexOrThrow(_cursor, "critical");
      final List<QueryResult> _result = new ArrayList<QueryResult>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final QueryResult _item;
        final long _tmpAppAlarmMax;
        _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
        final String _tmpEllipsis;
        if (_cursor.isNull(_cursorIndexOfEllipsis)) {
          _tmpEllipsis = null;
        } else {
          _tmpEllipsis = _cursor.getString(_cursorIndexOfEllipsis);
        }
        final long _tmpEmail;
        _tmpEmail = _cursor.getLong(_cursorIndexOfEmail);
        final String _tmpAppSession;
        if (_cursor.isNull(_cursorIndexOfAppSession)) {
          _tmpAppSession = null;
        } else {
          _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
        }
        final String _tmpDeletedAction;
        if (_cursor.isNull(_cursorIndexOfDeletedAction)) {
          _tmpDeletedAction = null;
        } else {
          _tmpDeletedAction = _cursor.getString(_cursorIndexOfDeletedAction);
        }
        final String _tmpLoading;
        if (_cursor.isNull(_cursorIndexOfLoading)) {
          _tmpLoading = null;
        } else {
          _tmpLoading = _cursor.getString(_cursorIndexOfLoading);
        }
        final long _tmpAppDau;
        _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
        final boolean _tmpEmbed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEmbed);
        _tmpEmbed = _tmp != 0;
        final SizeKey _tmpEmendation;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEmendation);
        _tmpEmendation = converter.getCategory(_tmp_1);
        final String _tmpCritical;
        if (_cursor.isNull(_cursorIndexOfCritical)) {
          _tmpCritical = null;
        } else {
          _tmpCritical = _cursor.getString(_cursorIndexOfCritical);
        }
        _item = new ReminderItem(_tmpAppAlarmMax,_tmpEllipsis,_tmpEmail,_tmpAppSession,_tmpDeletedAction,_tmpLoading,_tmpAppDau,_tmpEmbed,_tmpEmendation,_tmpCritical);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts every item in notes through insertAdapter inside one transaction and returns the ids
  // the adapter reports, one per item in input order. If any insert throws, none of the items are
  // kept.
  @Override
  public List findByIds(final List notes) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The raw (List) cast passes notes straight to the adapter, so element types are not checked
      // here.
      List<Long> _result = insertAdapter.insertAndReturnIdsList((List)notes);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }
}
