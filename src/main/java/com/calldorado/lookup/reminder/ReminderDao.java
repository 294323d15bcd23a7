/*
 * Room data access for the emendate table, mapping its rows to CellMetric objects and back. Writes
 * go through adapters and shared statements created in the constructor, and each runs in its own
 * transaction that commits only if the call returns normally. Reads acquire a RoomSQLiteQuery,
 * walk the cursor and decode each row the same way: embed becomes a boolean and emendation becomes
 * a category through CategoryRegistry. The method names come from QueryResolver and do not always
 * match the SQL: deleteMany only flags rows, findByIds inserts, and findByTypeAndKey ignores its
 * arguments.
 */
package com.calldorado.lookup.reminder;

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
import com.calldorado.lookup.query.QueryResolver;
import com.calldorado.lookup.text.variant.CellMetric;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ReminderDao extends QueryResolver {

    /**
     * Read methods use it to turn the stored emendation integer into a category; the insert
     * adapter reaches it through this DAO.
     */
    public final CategoryRegistry categoryRegistry = new CategoryRegistry();

    public final RoomDatabase database;

    /**
     * INSERT OR IGNORE adapter, used by insert and findByIds.
     */
    public final ReminderInsertAdapter insertAdapter;

    /**
     * Used only by upsert.
     */
    public final ReplaceAdapter replaceAdapter;

    public final UpdateAdapter updateAdapter;

    /**
     * Shared statement run by countById; it is acquired and released around each execution so it
     * can be reused.
     */
    public final DeleteBeforeDauStatement deleteStatement;

    /**
     * Shared statement run by deleteById.
     */
    public final DeleteEmbeddedStatement deleteEmbeddedStatement;

    /**
     * Builds every adapter and statement against the same database; the methods here use only the
     * ones kept in fields.
     */
    public ReminderDao(ReminderDb_Impl db) {
        this.database = db;
        this.insertAdapter = new ReminderInsertAdapter(this, db);
        this.replaceAdapter = new ReplaceAdapter(this, db);
        new ReminderQuery(db);
        this.updateAdapter = new UpdateAdapter(this, db);
        new MarkEmbeddedStatement(db);
        new DeleteBySessionStatement(db);
        this.deleteStatement = new DeleteBeforeDauStatement(db);
        new DeleteByDauInStatement(db);
        new DeleteAllStatement(db);
        this.deleteEmbeddedStatement = new DeleteEmbeddedStatement(db);
    }

    @Override
    public final long insert(QueryResult metricTransmission) {
        CellMetric metric = (CellMetric) metricTransmission;
        // Throws at once if called inside a suspending transaction. The insert then runs in its
        // own transaction, ended in finally, so an exception rolls it back.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        long insertedRowId;
        try {
            // Returns the new row id, or -1 when INSERT OR IGNORE skipped the row because of a
            // constraint conflict.
            insertedRowId = this.insertAdapter.insertAndReturnId(metric);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return insertedRowId;
    }

    // Returns the row whose email value is closest to the given one.
    @Override
    public final QueryResult findById(long value) {
        // Example: with stored email values 100 and 150 and a value of 130, the distances are 30
        // and 20, so the row holding 150 is returned. An empty table gives no first row, so the
        // result is null. No further column orders rows at equal distance.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM emendate ORDER BY ABS(email - ?) ASC LIMIT 1", 1);
        query.bindLong(1, value);
        this.database.assertNotSuspendingTransaction();
        CellMetric result = null;
        // Passing false uses the live cursor without copying it, and null means no cancellation
        // signal.
        Cursor cursor = DBUtil.query(this.database, query, false, null);

        try {
            // Column positions are looked up by name, so the column order of SELECT * does not
            // matter; a missing column throws IllegalArgumentException before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int highlightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "highlight");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                int highlight = cursor.getInt(highlightIndex);
                String ellipsis;
                // Nullable text columns are checked first, so SQL NULL stays null instead of being
                // read as a string.
                if (cursor.isNull(ellipsisIndex)) {
                    ellipsis = null;
                } else {
                    ellipsis = cursor.getString(ellipsisIndex);
                }

                long email = cursor.getLong(emailIndex);
                long appDau = cursor.getLong(appDauIndex);
                String appSession;
                if (cursor.isNull(appSessionIndex)) {
                    appSession = null;
                } else {
                    appSession = cursor.getString(appSessionIndex);
                }

                boolean embed;
                // Any non-zero stored value counts as true, not only 1.
                if (cursor.getInt(embedIndex) != 0) {
                    embed = true;
                } else {
                    embed = false;
                }

                int emendation = cursor.getInt(emendationIndex);
                this.categoryRegistry.getClass();
                // Maps the stored integer to its category; each read method in this class decodes
                // rows the same way.
                result = new CellMetric(id, highlight, ellipsis, email, appDau, appSession, embed, CategoryRegistry.getCategory(emendation));
            }
        } finally {
            // Closing the cursor and then releasing the query returns the pooled RoomSQLiteQuery
            // for reuse, so it must not be touched afterwards.
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public final QueryResult findByKey(long key) {
        // IN with one placeholder acts as equality, so this returns the row whose app_alarm_max
        // equals the key, or null when none does; only the first row is decoded.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM emendate WHERE app_alarm_max IN (?)", 1);
        query.bindLong(1, key);
        this.database.assertNotSuspendingTransaction();
        CellMetric result = null;
        Cursor cursor = DBUtil.query(this.database, query, false, null);

        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int highlightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "highlight");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                int highlight = cursor.getInt(highlightIndex);
                String ellipsis;
                if (cursor.isNull(ellipsisIndex)) {
                    ellipsis = null;
                } else {
                    ellipsis = cursor.getString(ellipsisIndex);
                }

                long email = cursor.getLong(emailIndex);
                long appDau = cursor.getLong(appDauIndex);
                String appSession;
                if (cursor.isNull(appSessionIndex)) {
                    appSession = null;
                } else {
                    appSession = cursor.getString(appSessionIndex);
                }

                boolean embed;
                if (cursor.getInt(embedIndex) != 0) {
                    embed = true;
                } else {
                    embed = false;
                }

                int emendation = cursor.getInt(emendationIndex);
                this.categoryRegistry.getClass();
                result = new CellMetric(id, highlight, ellipsis, email, appDau, appSession, embed, CategoryRegistry.getCategory(emendation));
            }
        } finally {
            cursor.close();
            query.release();
        }

        return result;
    }

    @Override
    public final QueryResult findByNameAndType(String name, int type) {
        // Runs the superclass implementation inside one transaction, so its database work commits
        // together or rolls back if it throws; the result is cast to CellMetric.
        this.database.beginTransaction();

        CellMetric result;
        try {
            result = (CellMetric) super.findByNameAndType(name, type);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return result;
    }

    @Override
    public final QueryResult findByNameAndId(String name, long value) {
        // Keeps only rows whose ellipsis equals name, then picks the nearest email value, as
        // findById does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM emendate WHERE ellipsis = ? ORDER BY ABS(email - ?) ASC LIMIT 1", 2);
        // A null name binds NULL, and ellipsis = NULL is never true in SQL, so in that case the
        // result is always null.
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        query.bindLong(2, value);
        this.database.assertNotSuspendingTransaction();
        CellMetric result = null;
        Cursor cursor = DBUtil.query(this.database, query, false, null);

        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int highlightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "highlight");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                int highlight = cursor.getInt(highlightIndex);
                String ellipsis;
                if (cursor.isNull(ellipsisIndex)) {
                    ellipsis = null;
                } else {
                    ellipsis = cursor.getString(ellipsisIndex);
                }

                long email = cursor.getLong(emailIndex);
                long appDau = cursor.getLong(appDauIndex);
                String appSession;
                if (cursor.isNull(appSessionIndex)) {
                    appSession = null;
                } else {
                    appSession = cursor.getString(appSessionIndex);
                }

                boolean embed;
                if (cursor.getInt(embedIndex) != 0) {
                    embed = true;
                } else {
                    embed = false;
                }

                int emendation = cursor.getInt(emendationIndex);
                this.categoryRegistry.getClass();
                result = new CellMetric(id, highlight, ellipsis, email, appDau, appSession, embed, CategoryRegistry.getCategory(emendation));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public final int update(Interval timeWindow) {
        // The cast goes through Object because the declared type is Interval; an argument that is
        // not a CellMetric throws ClassCastException here.
        CellMetric metric = (CellMetric) (Object) timeWindow;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        int updatedRows;
        try {
            // The result is the row count the update adapter reports, and it is returned only
            // after the transaction commits.
            updatedRows = this.updateAdapter.handle(metric) + 0;
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return updatedRows;
    }

    @Override
    public final long upsert(QueryResult metricTransmission) {
        CellMetric metric = (CellMetric) metricTransmission;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        long insertedRowId;
        try {
            // Uses the same transaction pattern as insert, but goes through the replace adapter
            // instead of the INSERT OR IGNORE one.
            insertedRowId = this.replaceAdapter.insertAndReturnId(metric);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return insertedRowId;
    }

    @Override
    public final int countById(long dau) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction opens and released in finally
        // after it ends, so the next call can reuse it. The argument fills its only placeholder,
        // and the affected row count is returned.
        SupportSQLiteStatement stmt = this.deleteStatement.acquire();
        stmt.bindLong(1, dau);
        this.database.beginTransaction();

        int deletedRows;
        try {
            deletedRows = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(stmt);
        }

        return deletedRows;
    }

    // Sets embed = 1 on the rows with the given ids.
    @Override
    public final int deleteMany(ArrayList ids) {
        this.database.assertNotSuspendingTransaction();
        // The SQL is built on each call because its placeholder count depends on the list size, so
        // the statement is compiled fresh rather than shared.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("UPDATE emendate SET embed = ");
        builder.append("?");
        builder.append(" WHERE app_alarm_max in (");
        // Example: ids [5, 7] give UPDATE emendate SET embed = ? WHERE app_alarm_max in (?,?),
        // with 1 bound at index 1, 5 at index 2 and 7 at index 3.
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        String sql = builder.toString();
        SupportSQLiteStatement stmt = this.database.compileStatement(sql);
        stmt.bindLong(1, 1);
        int argIndex = 2;
        int size = ids.size();

        // argIndex runs from 2 to size + 1 while position walks the list from 0, so each bind
        // index sits two above its list position, because index 1 already holds the embed value. A
        // null element binds NULL, which matches no row.
        for (int position = 0; argIndex < size + 2; argIndex++) {
            Long id = (Long) ids.get(position);
            if (id == null) {
                stmt.bindNull(argIndex);
            } else {
                stmt.bindLong(argIndex, id);
            }

            position++;
        }

        this.database.beginTransaction();

        int updatedRows;
        try {
            updatedRows = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return updatedRows;
    }

    @Override
    public final int deleteAll(List ids) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        // Uses the same placeholder scheme as deleteMany, but binding starts at index 1 because no
        // other parameter comes before the list; the number of deleted rows is returned.
        builder.append("DELETE FROM emendate WHERE app_alarm_max IN (");
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        String sql = builder.toString();
        SupportSQLiteStatement stmt = this.database.compileStatement(sql);
        int argIndex = 1;

        for (Iterator iterator = ids.iterator(); iterator.hasNext(); argIndex++) {
            Long id = (Long) iterator.next();
            if (id == null) {
                stmt.bindNull(argIndex);
            } else {
                stmt.bindLong(argIndex, id);
            }
        }
        this.database.beginTransaction();

        int updatedRows;
        try {
            updatedRows = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return updatedRows;
    }

    @Override
    public final List findByTypeAndKey(int type, String key) {
        // Both arguments are ignored; the result is a list with at most one row, the one with the
        // largest app_dau.
        return this.findByStatus(1);
    }

    @Override
    public final List findByType(int limit) {
        // Binding 0 to embed keeps only rows whose embed is 0, so rows flagged by deleteMany are
        // left out. Results come newest app_dau first, capped at limit; in SQLite a negative limit
        // means no cap.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM emendate WHERE embed = ? ORDER BY app_dau DESC LIMIT ?", 2);
        query.bindLong(1, 0);
        query.bindLong(2, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);

        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int highlightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "highlight");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            // Capacity is preset from the row count. The list is returned from inside try, and the
            // finally block still closes the cursor and releases the query.
            ArrayList results = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                int highlight = cursor.getInt(highlightIndex);
                String ellipsis;
                if (cursor.isNull(ellipsisIndex)) {
                    ellipsis = null;
                } else {
                    ellipsis = cursor.getString(ellipsisIndex);
                }

                long email = cursor.getLong(emailIndex);
                long appDau = cursor.getLong(appDauIndex);
                String appSession;
                if (cursor.isNull(appSessionIndex)) {
                    appSession = null;
                } else {
                    appSession = cursor.getString(appSessionIndex);
                }

                boolean embed;
                if (cursor.getInt(embedIndex) != 0) {
                    embed = true;
                } else {
                    embed = false;
                }

                int emendation = cursor.getInt(emendationIndex);
                this.categoryRegistry.getClass();
                results.add(new CellMetric(id, highlight, ellipsis, email, appDau, appSession, embed, CategoryRegistry.getCategory(emendation)));
            }
            return results;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final int deleteById(long dau) {
        this.database.assertNotSuspendingTransaction();
        // With an argument of 100, a row with embed 1 and app_dau 90 is deleted. A row with embed
        // 1 and app_dau 100 is kept, and so is any row with embed 0. The number of deleted rows is
        // returned.
        SupportSQLiteStatement stmt = this.deleteEmbeddedStatement.acquire();
        stmt.bindLong(1, dau);
        this.database.beginTransaction();

        int updatedRows;
        try {
            updatedRows = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteEmbeddedStatement.release(stmt);
        }
        return updatedRows;
    }

    @Override
    public final List findByStatus(int limit) {
        // Works like findByType but without the embed filter, so flagged and unflagged rows both
        // come back.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM emendate ORDER BY app_dau DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);

        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int highlightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "highlight");
            int ellipsisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int appDauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int appSessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            ArrayList results = new ArrayList(cursor.getCount());

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                int highlight = cursor.getInt(highlightIndex);
                String ellipsis;
                if (cursor.isNull(ellipsisIndex)) {
                    ellipsis = null;
                } else {
                    ellipsis = cursor.getString(ellipsisIndex);
                }

                long email = cursor.getLong(emailIndex);
                long appDau = cursor.getLong(appDauIndex);

                String appSession;
                if (cursor.isNull(appSessionIndex)) {
                    appSession = null;
                } else {
                    appSession = cursor.getString(appSessionIndex);
                }

                boolean embed;
                if (cursor.getInt(embedIndex) != 0) {
                    embed = true;
                } else {
                    embed = false;
                }

                int emendation = cursor.getInt(emendationIndex);
                this.categoryRegistry.getClass();
                results.add(new CellMetric(id, highlight, ellipsis, email, appDau, appSession, embed, CategoryRegistry.getCategory(emendation)));
            }

            return results;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final List findByIds(List entities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        List ids;
        try {
            // Inserts every entity through the INSERT OR IGNORE adapter in one transaction and
            // returns the new row ids in input order, with -1 for any skipped row; an exception
            // rolls back the whole batch.
            ids = this.insertAdapter.insertAndReturnIdsList(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return ids;
    }
}
