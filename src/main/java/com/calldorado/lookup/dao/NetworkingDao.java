/*
 * Stores and reads Footnote rows in the networking table through Room. The constructor builds the
 * adapters and prepared statements from the given database. Each write method runs one of them, or
 * a statement compiled for that call, inside its own transaction and returns a row id or a
 * changed-row count. Each read method binds a RoomSQLiteQuery, walks the cursor and rebuilds each
 * row as a Footnote, turning the stored status and category codes back into objects through
 * StatusResolver and CategoryRegistry. The embed column links two calls: deleteMany sets it to 1
 * on chosen rows, and findByType returns only rows where it is still 0.
 */
package com.calldorado.lookup.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.c.request.Footnote;
import com.calldorado.lookup.c.ordinal.OrdinalBase;
import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.model.SizeKey;
import com.calldorado.lookup.labels.CategoryRegistry;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.labels.StatusResolver;
import com.calldorado.lookup.query.QueryResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NetworkingDao extends QueryResolver {
    /**
     * Every transaction, query and compiled statement in this class runs on this one database
     * instance.
     */
    public final RoomDatabase database;
    /**
     * Used by insert for one Footnote and by findByIds for a whole list.
     */
    public final NetworkingInsertAdapter insertAdapter;
    /**
     * Used only by upsert, which returns the row id this adapter reports.
     */
    public final NetworkingReplaceAdapter insertOrReplaceAdapter;
    /**
     * Holds a NetworkingUpdateAdapter and is used only by update(), which returns its handle
     * result unchanged.
     */
    public final NetworkingUpdateAdapter deleteAdapter;
    /**
     * Prepared statement run by countById with the id as its only bound argument.
     */
    public final DeleteOlderThanStatement deleteByIdStatement;
    /**
     * Prepared statement run by deleteById with the id as its only bound argument.
     */
    public final DeleteNetworkingEmbedStatement deleteWithIdStatement;

    /**
     * Turns the int stored in gms into an OrdinalBase for each row read; getStatus is called
     * statically, so the instance itself is only touched by getClass().
     */
    public final StatusResolver statusResolver = new StatusResolver();
    /**
     * Turns the int stored in emendation into a SizeKey for each row read, called the same static
     * way.
     */
    public final CategoryRegistry categoryRegistry = new CategoryRegistry();

    /**
     * Every adapter and statement is bound to the same database passed in here, so they all share
     * its transactions.
     */
    public NetworkingDao(ReminderDb_Impl database) {
        this.database = database;
        this.insertAdapter = new NetworkingInsertAdapter(this, database);
        this.insertOrReplaceAdapter = new NetworkingReplaceAdapter(this, database);
        new NetworkingDeleteAdapter(database);
        this.deleteAdapter = new NetworkingUpdateAdapter(this, database);
        new DeleteNetworkingByAlarmMaxStatement(database);
        new DeleteNetworkingBySessionStatement(database);
        this.deleteByIdStatement = new DeleteOlderThanStatement(database);
        new DeleteByIdsStatement(database);
        new DeleteAllStatement(database);
        this.deleteWithIdStatement = new DeleteNetworkingEmbedStatement(database);
    }

    /**
     * Casts the entity to Footnote, so any other QueryResult type fails with ClassCastException
     * before the database is touched; the write runs in a transaction that endTransaction rolls
     * back if the adapter throws.
     */
    @Override
    public final long upsert(QueryResult entity) {
        Footnote item = (Footnote) entity;
        // Room checks here that this blocking call is not made from within a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long rowId = this.insertOrReplaceAdapter.insertAndReturnId(item);
            // Marks the transaction for commit only after the adapter has returned; without this,
            // endTransaction would roll the row back.
            database.setTransactionSuccessful();
            return rowId;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The cast goes through Object, so it always compiles; at run time the argument must be a
     * Footnote or a ClassCastException is thrown.
     */
    @Override
    public final int update(Interval entity) {
        Footnote item = (Footnote) (Object) entity;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the count the adapter reports for the row it handled.
            int updated = deleteAdapter.handle(item) + 0;
            database.setTransactionSuccessful();
            return updated;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes one Footnote through insertAdapter in its own transaction and returns the new row id;
     * a failed cast happens before any transaction starts.
     */
    @Override
    public final long insert(QueryResult entity) {
        Footnote item = (Footnote) entity;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long rowId = insertAdapter.insertAndReturnId(item);
            database.setTransactionSuccessful();
            return rowId;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts every entity in the list through insertAdapter in one transaction, so an exception
     * part way rolls back all of them; the returned list holds their row ids.
     */
    @Override
    public final List findByIds(List entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            List rowIds = insertAdapter.insertAndReturnIdsList(entities);
            database.setTransactionSuccessful();
            return rowIds;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs the statement held in deleteWithIdStatement with id bound to its first parameter and
     * returns how many rows it changed.
     */
    @Override
    public final int deleteById(long id) {
        database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement; release in the finally block gives it
        // back even when execution throws, so the next call can reuse it.
        SupportSQLiteStatement statement = this.deleteWithIdStatement.acquire();
        statement.bindLong(1, id);
        database.beginTransaction();
        try {
            int result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
            deleteWithIdStatement.release(statement);
        }
    }

    /**
     * Deletes every row whose app_alarm_max is one of the list values and returns the deleted-row
     * count; the SQL is built and compiled on each call because its text depends on the list size.
     */
    @Override
    public final int deleteAll(List inputList) {
        database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM networking WHERE app_alarm_max IN (");
        int _inputSize = inputList.size();
        // Example: a list of 4 and 7 gives DELETE FROM networking WHERE app_alarm_max IN (?,?),
        // with 4 bound at index 1 and 7 at index 2.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement stmt = database.compileStatement(_sql);
        Iterator _iterator = inputList.iterator();
        int _argIndex = 1;
        while (_iterator.hasNext()) {
            // Each element must be a Long; any other type throws ClassCastException before the
            // delete runs.
            Long _item = (Long) _iterator.next();
            if (_item == null) {
                // A null element binds SQL NULL, which matches no row because NULL never equals
                // anything in an IN list.
                stmt.bindNull(_argIndex);
            } else {
                stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, which becomes the method's
            // result.
            int _result = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    // Sets embed = 1 on the rows with the given app_alarm_max values.
    @Override
    public final int deleteMany(ArrayList inputList) {
        // Returns the number of rows matched by the update, including rows whose embed was already
        // 1.
        database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE networking SET embed = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE app_alarm_max in (");
        int _inputSize = inputList.size();
        // Placeholder 1 holds the embed value, so list values start at index 2: a list of 4 and 7
        // gives UPDATE networking SET embed = ? WHERE app_alarm_max in (?,?), bound as 1, 4, 7.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement stmt = database.compileStatement(_sql);
        // findByType returns only rows where embed is 0, so rows updated here drop out of its
        // results.
        stmt.bindLong(1, 1);
        int _argIndex = 2;
        Iterator _iterator = inputList.iterator();
        while (_iterator.hasNext()) {
            // Same rules as deleteAll: elements must be Long, and a null binds NULL and matches no
            // row.
            Long _item = (Long) _iterator.next();
            if (_item == null) {
                stmt.bindNull(_argIndex);
            } else {
                stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        database.beginTransaction();
        try {
            int _result = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs the statement held in deleteByIdStatement with id as its first argument and returns the
     * number of rows it changed; the shared statement is released after the transaction ends,
     * whatever the outcome.
     */
    @Override
    public final int countById(long id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByIdStatement.acquire();
        statement.bindLong(1, id);
        database.beginTransaction();
        try {
            int result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(statement);
        }
    }

    /**
     * Returns up to limit rows, highest app_dau first, each rebuilt as a Footnote; SQLite treats a
     * negative limit as no limit, and an empty table gives an empty list.
     */
    @Override
    public final List findByStatus(int limit) {
        // The second argument is the number of bind slots and must match the placeholders in the
        // SQL.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM networking ORDER BY app_dau DESC LIMIT ?", 1);
        _statement.bindLong(1, limit);
        database.assertNotSuspendingTransaction();
        // The query runs outside any explicit transaction; false asks Room not to copy the cursor,
        // and null passes no cancellation signal.
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are looked up once by name before the loop; a missing column throws
            // IllegalArgumentException, so the table must have all eight columns.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "gms");
            int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            // Sized to the row count so the list does not grow while it fills.
            List _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long id = _cursor.getLong(_cursorIndexOfId);
                String segment;
                // ellipsis and app_session are the nullable text columns, so each is checked for
                // NULL before it is read.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    segment = null;
                } else {
                    segment = _cursor.getString(_cursorIndexOfName);
                }
                long role = _cursor.getLong(_cursorIndexOfTimestamp);
                int statusCode = _cursor.getInt(_cursorIndexOfStatus);
                statusResolver.getClass();
                // The int stored in gms becomes an OrdinalBase; the mapping itself lives in
                // StatusResolver.
                OrdinalBase status = StatusResolver.getStatus(statusCode);
                long channel = _cursor.getLong(_cursorIndexOfRetryCount);
                String profile;
                if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
                    profile = null;
                } else {
                    profile = _cursor.getString(_cursorIndexOfErrorMessage);
                }
                // Any nonzero embed value counts as true, so 1 and 2 both give a Footnote with the
                // flag set.
                int synced = _cursor.getInt(_cursorIndexOfSynced) != 0 ? 1 : 0;
                int categoryCode = _cursor.getInt(_cursorIndexOfPriority);
                categoryRegistry.getClass();
                SizeKey category = CategoryRegistry.getCategory(categoryCode);
                // Argument order is id, ellipsis, email, status, app_dau, app_session, embed flag,
                // category, and it must match the Footnote constructor.
                Footnote item = new Footnote(id, segment, role, status, channel, profile, synced == 1, category);
                _result.add(item);
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the query hands the RoomSQLiteQuery back to
            // Room's pool; both run even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up rows with the given ellipsis and emendation values, highest app_dau first, and
     * returns a list of at most one Footnote because the limit is bound to 1.
     */
    @Override
    public final List findByTypeAndKey(int categoryCode, String segment) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM networking WHERE ellipsis = ? AND emendation = ? ORDER BY app_dau DESC LIMIT ?", 3);
        // A null segment binds NULL, and ellipsis = NULL is never true in SQL, so the result is
        // then an empty list.
        if (segment == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, segment);
        }
        _statement.bindLong(2, categoryCode);
        // The limit slot is fixed at 1 rather than taken from a parameter.
        _statement.bindLong(3, 1);
        database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "gms");
            int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            // Rows are mapped to Footnote exactly as in findByStatus; only the query differs.
            List _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long id = _cursor.getLong(_cursorIndexOfId);
                String name;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    name = null;
                } else {
                    name = _cursor.getString(_cursorIndexOfName);
                }
                long timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                int statusCode = _cursor.getInt(_cursorIndexOfStatus);
                statusResolver.getClass();
                OrdinalBase status = StatusResolver.getStatus(statusCode);
                long retryCount = _cursor.getLong(_cursorIndexOfRetryCount);
                String errorMessage;
                if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
                    errorMessage = null;
                } else {
                    errorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
                }
                int synced = _cursor.getInt(_cursorIndexOfSynced) != 0 ? 1 : 0;
                int priority = _cursor.getInt(_cursorIndexOfPriority);
                categoryRegistry.getClass();
                SizeKey category = CategoryRegistry.getCategory(priority);
                Footnote item = new Footnote(id, name, timestamp, status, retryCount, errorMessage, synced == 1, category);
                _result.add(item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row whose email value is closest to targetTimestamp, or null when the table is
     * empty. Example: with email values 100 and 250 and a target of 200, the distances are 100 and
     * 50, so the row with 250 is returned.
     */
    @Override
    public final QueryResult findById(long targetTimestamp) {
        Footnote _result = null;
        // When two rows are equally close, SQLite may return either, since no second sort key is
        // given.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM networking ORDER BY ABS(email - ?) ASC LIMIT 1", 1);
        _statement.bindLong(1, targetTimestamp);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = database;
        Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "gms");
            int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            String segment;
            int categoryCode;
            // moveToFirst is false only for an empty result, which leaves _result null.
            if (_cursor.moveToFirst()) {
                long id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    segment = null;
                } else {
                    segment = _cursor.getString(_cursorIndexOfName);
                }
                long timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                int statusCode = _cursor.getInt(_cursorIndexOfStatus);
                statusResolver.getClass();
                OrdinalBase status = StatusResolver.getStatus(statusCode);
                long retryCount = _cursor.getLong(_cursorIndexOfRetryCount);
                String errorMessage;
                if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
                    errorMessage = null;
                } else {
                    errorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
                }
                int synced = _cursor.getInt(_cursorIndexOfSynced) != 0 ? 1 : 0;
                categoryCode = _cursor.getInt(_cursorIndexOfPriority);
                categoryRegistry.getClass();
                SizeKey category = CategoryRegistry.getCategory(categoryCode);
                _result = new Footnote(id, segment, timestamp, status, retryCount, errorMessage, synced == 1, category);
            }
            // Callers must check for null, since no row is not reported by an exception.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row whose app_alarm_max equals id, or null if there is none; IN with a single
     * placeholder behaves as equality.
     */
    @Override
    public final QueryResult findByKey(long id) {
        Footnote _result = null;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM networking WHERE app_alarm_max IN (?)", 1);
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = database;
        Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "gms");
            int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            String segment;
            int categoryCode;
            if (_cursor.moveToFirst()) {
                long idVal = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    segment = null;
                } else {
                    segment = _cursor.getString(_cursorIndexOfName);
                }
                long timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                int statusCode = _cursor.getInt(_cursorIndexOfStatus);
                statusResolver.getClass();
                OrdinalBase status = StatusResolver.getStatus(statusCode);
                long retryCount = _cursor.getLong(_cursorIndexOfRetryCount);
                String errorMessage;
                if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
                    errorMessage = null;
                } else {
                    errorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
                }
                int synced = _cursor.getInt(_cursorIndexOfSynced) != 0 ? 1 : 0;
                categoryCode = _cursor.getInt(_cursorIndexOfPriority);
                categoryRegistry.getClass();
                SizeKey category = CategoryRegistry.getCategory(categoryCode);
                _result = new Footnote(idVal, segment, timestamp, status, retryCount, errorMessage, synced == 1, category);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns up to limit rows whose embed is 0, highest app_dau first; rows flagged by deleteMany
     * are left out.
     */
    @Override
    public final List findByType(int limit) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM networking WHERE embed = ? ORDER BY app_dau DESC LIMIT ?", 2);
        // The embed filter is fixed at 0, so callers cannot ask for flagged rows through this
        // method.
        _statement.bindLong(1, 0);
        _statement.bindLong(2, limit);
        database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "gms");
            int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            // Rows are mapped exactly as in findByStatus.
            List _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long id = _cursor.getLong(_cursorIndexOfId);
                String segment;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    segment = null;
                } else {
                    segment = _cursor.getString(_cursorIndexOfName);
                }
                long timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                int statusCode = _cursor.getInt(_cursorIndexOfStatus);
                statusResolver.getClass();
                OrdinalBase status = StatusResolver.getStatus(statusCode);
                long retryCount = _cursor.getLong(_cursorIndexOfRetryCount);
                String errorMessage;
                if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
                    errorMessage = null;
                } else {
                    errorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
                }
                int synced = _cursor.getInt(_cursorIndexOfSynced) != 0 ? 1 : 0;
                int categoryCode = _cursor.getInt(_cursorIndexOfPriority);
                categoryRegistry.getClass();
                SizeKey category = CategoryRegistry.getCategory(categoryCode);
                Footnote item = new Footnote(id, segment, timestamp, status, retryCount, errorMessage, synced == 1, category);
                _result.add(item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Among rows with the given ellipsis, returns the one whose email is closest to timestamp, or
     * null when no row matches; a null segment always gives null because ellipsis = NULL matches
     * nothing. Example: for email values 90 and 130 and a timestamp of 100, the distances are 10
     * and 30, so the row with 90 wins.
     */
    @Override
    public final QueryResult findByNameAndId(String segment, long timestamp) {
        Footnote _result = null;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM networking WHERE ellipsis = ? ORDER BY ABS(email - ?) ASC LIMIT 1", 2);
        if (segment == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, segment);
        }
        _statement.bindLong(2, timestamp);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = database;
        Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "ellipsis");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "gms");
            int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "emendation");
            String name;
            int priority;
            if (_cursor.moveToFirst()) {
                long id = _cursor.getLong(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    name = null;
                } else {
                    name = _cursor.getString(_cursorIndexOfName);
                }
                long timestampVal = _cursor.getLong(_cursorIndexOfTimestamp);
                int statusCode = _cursor.getInt(_cursorIndexOfStatus);
                statusResolver.getClass();
                OrdinalBase status = StatusResolver.getStatus(statusCode);
                long retryCount = _cursor.getLong(_cursorIndexOfRetryCount);
                String errorMessage;
                if (_cursor.isNull(_cursorIndexOfErrorMessage)) {
                    errorMessage = null;
                } else {
                    errorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
                }
                int synced = _cursor.getInt(_cursorIndexOfSynced) != 0 ? 1 : 0;
                priority = _cursor.getInt(_cursorIndexOfPriority);
                categoryRegistry.getClass();
                SizeKey category = CategoryRegistry.getCategory(priority);
                _result = new Footnote(id, name, timestampVal, status, retryCount, errorMessage, synced == 1, category);
            }
            // Null here means no row had that ellipsis value.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the superclass lookup inside a transaction that commits only if it returns normally;
     * the result is cast to Footnote, and a null result passes the cast unchanged.
     */
    @Override
    public final QueryResult findByNameAndType(String segment, int categoryCode) {
        this.database.beginTransaction();
        try {
            Footnote item = (Footnote) super.findByNameAndType(segment, categoryCode);
            this.database.setTransactionSuccessful();
            return item;
        } finally {
            // endTransaction rolls back unless setTransactionSuccessful was reached.
            database.endTransaction();
        }
    }
}
