/*
 * Reads and writes PhotoMeta rows of photo_meta through one RoomDatabase. Query methods acquire a
 * pooled RoomSQLiteQuery, run it with DBUtil.query and map columns by name into PhotoMeta. During
 * that mapping, CategoryRegistry turns the emendation int into a SizeKey and AnswerJsonConverter
 * turns the announcer text into ItemKey values. The cursor is then closed and the query released
 * in a finally block. Write methods call assertNotSuspendingTransaction, then run an adapter or
 * statement between beginTransaction and endTransaction, marking success only after the call
 * returns so an exception rolls the change back.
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
import com.calldorado.lookup.labels.CategoryRegistry;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.model.PhotoMeta;
import com.calldorado.lookup.model.SizeKey;
import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.query.QueryResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Room DAO implementation for the photo_meta table.
 */
public final class PhotoMetaDaoImpl extends QueryResolver {
    public final CategoryRegistry typeConverter = new CategoryRegistry();

    public final AnswerJsonConverter answerConverter = new AnswerJsonConverter();

    /**
     * Database that every query and transaction here runs against; the constructor receives the
     * generated ReminderDb_Impl and keeps it as a RoomDatabase.
     */
    public final RoomDatabase database;

    /**
     * Adapter used by insert for one row and by findByIds for a batch; both return the row ids it
     * reports.
     */
    public final PhotoMetaInsertIgnoreAdapter insertAdapter;

    /**
     * Adapter used only by upsert.
     */
    public final PhotoMetaInsertReplaceAdapter replaceAdapter;

    /**
     * Adapter whose handle call does the work of update and yields the affected row count.
     */
    public final PhotoMetaUpdateAdapter deleteAdapter;

    /**
     * Shared statement run by countById with alarmMax bound to its first placeholder; acquired and
     * released on each call.
     */
    public final DeleteOlderPhotoMetaStatement deleteByAlarmMaxStatement;

    /**
     * Shared statement run by deleteById in the same way, also binding the key at placeholder 1.
     */
    public final DeleteEmbedStaleStatement deleteByRowIdStatement;

    /**
     * Adapters receive this DAO as well as the database; the shared statements receive only the
     * database.
     */
    public PhotoMetaDaoImpl(ReminderDb_Impl database) {
        this.database = database;
        this.insertAdapter = new PhotoMetaInsertIgnoreAdapter(this, database);
        this.replaceAdapter = new PhotoMetaInsertReplaceAdapter(this, database);
        new PhotoMetaDeleteAdapter(database);
        this.deleteAdapter = new PhotoMetaUpdateAdapter(this, database);
        new DeleteByAlarmMaxStatement(database);
        new DeletePhotoMetaBySessionStatement(database);
        this.deleteByAlarmMaxStatement = new DeleteOlderPhotoMetaStatement(database);
        new DeletePhotoMetaByDauInStatement(database);
        new DeleteAllPhotoMetaStatement(database);
        this.deleteByRowIdStatement = new DeleteEmbedStaleStatement(database);
    }

    /**
     * Casts to PhotoMeta, so any other QueryResult throws ClassCastException before a transaction
     * opens; returns the id insertAdapter reports.
     */
    @Override
    public final long insert(QueryResult query) {
        PhotoMeta caller = (PhotoMeta) query;
        // Room throws here rather than run this blocking call inside a suspending coroutine
        // transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        long l;
        try {
            l = this.insertAdapter.insertAndReturnId(caller);
            // Reached only if the insert returned; without it endTransaction would roll the insert
            // back.
            this.database.setTransactionSuccessful();
        } finally {
            // Commits or rolls back depending on whether success was marked, and runs even when
            // the insert throws.
            this.database.endTransaction();
        }
        return l;
    }

    /**
     * Returns the row whose email value is numerically closest to id rather than an exact match,
     * or null when the table is empty. Example: with email values 100 and 130 and id 120, the
     * distances are 20 and 10, so the 130 row is returned; the SQL fixes no order for ties.
     */
    @Override
    public final QueryResult findById(long id) {
        QueryResult queryResult;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM photo_meta ORDER BY ABS(email - ?) ASC LIMIT 1", 1);
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        // No cursor copy and no cancellation signal; the cursor is read directly on the calling
        // thread.
        Cursor cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
            // Columns are found by name, so their position in the table does not matter; a missing
            // column throws IllegalArgumentException.
            int _cursorIndexOfAlarmMax = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int _cursorIndexOfAnnouncer = CursorUtil.getColumnIndexOrThrow(cursor, "announcer");
            // moveToFirst is false on an empty result, which gives null; LIMIT 1 means the first
            // row is also the only one.
            if (cursor.moveToFirst()) {
                long l = cursor.getLong(_cursorIndexOfAlarmMax);
                // Nullable text columns are checked with isNull first so SQL NULL becomes Java
                // null.
                String str = cursor.isNull(_cursorIndexOfElement) ? null : cursor.getString(_cursorIndexOfElement);
                long l2 = cursor.getLong(_cursorIndexOfEmail);
                long l3 = cursor.getLong(_cursorIndexOfAppDau);
                String str2 = cursor.isNull(_cursorIndexOfAppSession) ? null : cursor.getString(_cursorIndexOfAppSession);
                // embed is stored as an integer; any nonzero value reads as true.
                boolean z = cursor.getInt(_cursorIndexOfEmbed) != 0;
                int n = cursor.getInt(_cursorIndexOfEmendation);
                // emendation holds an int code that CategoryRegistry maps back to a SizeKey.
                SizeKey category = CategoryRegistry.getCategory(n);
                String str3 = cursor.isNull(_cursorIndexOfAnnouncer) ? null : cursor.getString(_cursorIndexOfAnnouncer);
                // announcer holds the JSON array written by AnswerJsonConverter.toJson, decoded
                // here into ItemKey values.
                ArrayList answers = AnswerJsonConverter.fromJson(str3);
                PhotoMeta photoMeta = new PhotoMeta(l, str, l2, l3, str2, z, category, answers);
                queryResult = photoMeta;
            } else {
                queryResult = null;
            }
        } finally {
            // Runs on every path so the cursor is closed and the query goes back to Room's shared
            // pool for reuse.
            cursor.close();
            _statement.release();
        }
        return queryResult;
    }

    /**
     * Exact lookup on app_alarm_max, where the one-placeholder IN list behaves as equality. If
     * several rows match, only the first the cursor yields is returned; null when none match.
     */
    @Override
    public final QueryResult findByKey(long alarmMax) {
        QueryResult queryResult;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM photo_meta WHERE app_alarm_max IN (?)", 1);
        _statement.bindLong(1, alarmMax);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
            int _cursorIndexOfAlarmMax = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int _cursorIndexOfAnnouncer = CursorUtil.getColumnIndexOrThrow(cursor, "announcer");
            if (cursor.moveToFirst()) {
                long l = cursor.getLong(_cursorIndexOfAlarmMax);
                String str = cursor.isNull(_cursorIndexOfElement) ? null : cursor.getString(_cursorIndexOfElement);
                long l2 = cursor.getLong(_cursorIndexOfEmail);
                long l3 = cursor.getLong(_cursorIndexOfAppDau);
                String str2 = cursor.isNull(_cursorIndexOfAppSession) ? null : cursor.getString(_cursorIndexOfAppSession);
                boolean z = cursor.getInt(_cursorIndexOfEmbed) != 0;
                int n = cursor.getInt(_cursorIndexOfEmendation);
                SizeKey category = CategoryRegistry.getCategory(n);
                String str3 = cursor.isNull(_cursorIndexOfAnnouncer) ? null : cursor.getString(_cursorIndexOfAnnouncer);
                ArrayList answers = AnswerJsonConverter.fromJson(str3);
                PhotoMeta photoMeta = new PhotoMeta(l, str, l2, l3, str2, z, category, answers);
                queryResult = photoMeta;
            } else {
                queryResult = null;
            }
        } finally {
            cursor.close();
            _statement.release();
        }
        return queryResult;
    }

    /**
     * Runs the inherited lookup inside one transaction, commits only if it returns, and casts the
     * result to PhotoMeta.
     */
    @Override
    public final QueryResult findByNameAndType(String str, int i) {
        this.database.beginTransaction();
        PhotoMeta photoMeta;
        try {
            photoMeta = (PhotoMeta) super.findByNameAndType(str, i);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return photoMeta;
    }

    /**
     * Among rows whose ellipsis equals str, returns the one whose email is closest to j, or null.
     * A null str is bound as SQL NULL, and ellipsis = NULL is never true, so a null str always
     * yields null.
     */
    @Override
    public final QueryResult findByNameAndId(String str, long j) {
        QueryResult queryResult;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM photo_meta WHERE ellipsis = ? ORDER BY ABS(email - ?) ASC LIMIT 1", 2);
        String str2 = str;
        if (str2 == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, str2);
        }
        _statement.bindLong(2, j);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor cursor = DBUtil.query(roomDatabase, _statement, false, null);
        try {
            int _cursorIndexOfAlarmMax = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int _cursorIndexOfAnnouncer = CursorUtil.getColumnIndexOrThrow(cursor, "announcer");
            if (cursor.moveToFirst()) {
                long l = cursor.getLong(_cursorIndexOfAlarmMax);
                String str3 = cursor.isNull(_cursorIndexOfElement) ? null : cursor.getString(_cursorIndexOfElement);
                long l2 = cursor.getLong(_cursorIndexOfEmail);
                long l3 = cursor.getLong(_cursorIndexOfAppDau);
                String str4 = cursor.isNull(_cursorIndexOfAppSession) ? null : cursor.getString(_cursorIndexOfAppSession);
                boolean z = cursor.getInt(_cursorIndexOfEmbed) != 0;
                int n = cursor.getInt(_cursorIndexOfEmendation);
                SizeKey category = CategoryRegistry.getCategory(n);
                String str5 = cursor.isNull(_cursorIndexOfAnnouncer) ? null : cursor.getString(_cursorIndexOfAnnouncer);
                ArrayList answers = AnswerJsonConverter.fromJson(str5);
                PhotoMeta photoMeta = new PhotoMeta(l, str3, l2, l3, str4, z, category, answers);
                queryResult = photoMeta;
            } else {
                queryResult = null;
            }
        } finally {
            cursor.close();
            _statement.release();
        }
        return queryResult;
    }

    /**
     * Casting through Object lets an Interval reference be cast to PhotoMeta whatever the declared
     * types; at runtime a non-PhotoMeta argument throws ClassCastException. Returns the row count
     * from the adapter's handle call.
     */
    @Override
    public final int update(Interval caller) {
        PhotoMeta caller2 = (PhotoMeta) (Object) caller;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        int i;
        try {
            i = 0 + this.deleteAdapter.handle(caller2);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return i;
    }

    /**
     * Same transaction pattern as insert but through replaceAdapter; returns the id that adapter
     * reports.
     */
    @Override
    public final long upsert(QueryResult query) {
        PhotoMeta caller = (PhotoMeta) query;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        long l;
        try {
            l = this.replaceAdapter.insertAndReturnId(caller);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return l;
    }

    /**
     * Runs the statement held in deleteByAlarmMaxStatement with alarmMax at placeholder 1 and
     * returns how many rows it changed, 0 when none match.
     */
    @Override
    public final int countById(long alarmMax) {
        this.database.assertNotSuspendingTransaction();
        // acquire hands back the one compiled statement when it is free, otherwise a freshly
        // compiled one, so it is bound here and released afterwards.
        SupportSQLiteStatement _stmt = this.deleteByAlarmMaxStatement.acquire();
        _stmt.bindLong(1, alarmMax);
        this.database.beginTransaction();
        int n;
        try {
            n = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after endTransaction and on every path, so the shared statement becomes
            // available to the next caller.
            this.deleteByAlarmMaxStatement.release(_stmt);
        }
        return n;
    }

    /**
     * Sets embed to 1 for all rows whose app_alarm_max is in the given list.
     */
    @Override
    public final int deleteMany(ArrayList list) {
        // Placeholder 1 takes the new embed value, so list keys bind from index 2. Example: list
        // [5, 9] builds UPDATE photo_meta SET embed = ? WHERE app_alarm_max in (?,?), bound to 1,
        // 5 and 9, and returns how many of those rows changed.
        this.database.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("UPDATE photo_meta SET embed = ");
        stringBuilder.append("?");
        stringBuilder.append(" WHERE app_alarm_max in (");
        StringUtil.appendPlaceholders(stringBuilder, list.size());
        stringBuilder.append(")");
        String _sql = stringBuilder.toString();
        // Compiled on each call because the placeholder count depends on the list size, so it is
        // not pooled like the shared statements.
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        // embed is set to the constant 1; rows flagged here drop out of findByType, which reads
        // only embed = 0.
        _stmt.bindLong(1, 1);
        int n = 2;
        // Elements must be Long; any other type throws ClassCastException during iteration.
        Iterator<Long> iterator = ((ArrayList<Long>) list).iterator();
        while (iterator.hasNext()) {
            Long l = iterator.next();
            // A null element is bound as SQL NULL, which itself matches no row in an IN list.
            if (l == null) {
                _stmt.bindNull(n);
            } else {
                _stmt.bindLong(n, l);
            }
            n++;
        }
        this.database.beginTransaction();
        int n2;
        try {
            n2 = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return n2;
    }

    @Override
    public final int deleteAll(List list) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("DELETE FROM photo_meta WHERE app_alarm_max IN (");
        StringUtil.appendPlaceholders(stringBuilder, list.size());
        stringBuilder.append(")");
        String _sql = stringBuilder.toString();
        SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int n = 1;
        Iterator<Long> iterator = ((List<Long>) list).iterator();
        while (iterator.hasNext()) {
            Long l = iterator.next();
            if (l == null) {
                _stmt.bindNull(n);
            } else {
                _stmt.bindLong(n, l);
            }
            n++;
        }
        this.database.beginTransaction();
        int n2;
        try {
            n2 = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return n2;
    }

    @Override
    public final java.util.List findByTypeAndKey(int n, String str) {
        String str2 = str;
        java.util.List list2;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM photo_meta WHERE ellipsis = ? AND emendation = ? ORDER BY app_dau DESC LIMIT ?", 3);
        if (str2 == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, str2);
        }
        _statement.bindLong(2, n);
        _statement.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfAlarmMax = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int _cursorIndexOfAnnouncer = CursorUtil.getColumnIndexOrThrow(cursor, "announcer");
            // cursor.getCount() sizes the list to the number of rows returned.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so moveToNext maps each row, the first
            // included, exactly once.
            while (cursor.moveToNext()) {
                long l = cursor.getLong(_cursorIndexOfAlarmMax);
                String str3 = cursor.isNull(_cursorIndexOfElement) ? null : cursor.getString(_cursorIndexOfElement);
                long l2 = cursor.getLong(_cursorIndexOfEmail);
                long l3 = cursor.getLong(_cursorIndexOfAppDau);
                String str4 = cursor.isNull(_cursorIndexOfAppSession) ? null : cursor.getString(_cursorIndexOfAppSession);
                boolean flag = cursor.getInt(_cursorIndexOfEmbed) != 0;
                int n2 = cursor.getInt(_cursorIndexOfEmendation);
                SizeKey category = CategoryRegistry.getCategory(n2);
                String str5 = cursor.isNull(_cursorIndexOfAnnouncer) ? null : cursor.getString(_cursorIndexOfAnnouncer);
                arrayList.add(new PhotoMeta(l, str3, l2, l3, str4, flag, category, AnswerJsonConverter.fromJson(str5)));
            }
            list2 = arrayList;
        } finally {
            cursor.close();
            _statement.release();
        }
        return list2;
    }

    @Override
    public final java.util.List findByType(int n) {
        java.util.List list;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM photo_meta WHERE embed = ? ORDER BY app_dau DESC LIMIT ?", 2);
        // The embed filter is the constant 0, not a parameter.
        _statement.bindLong(1, 0);
        _statement.bindLong(2, n);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfAlarmMax = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int _cursorIndexOfAnnouncer = CursorUtil.getColumnIndexOrThrow(cursor, "announcer");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long l = cursor.getLong(_cursorIndexOfAlarmMax);
                String str = cursor.isNull(_cursorIndexOfElement) ? null : cursor.getString(_cursorIndexOfElement);
                long l2 = cursor.getLong(_cursorIndexOfEmail);
                long l3 = cursor.getLong(_cursorIndexOfAppDau);
                String str2 = cursor.isNull(_cursorIndexOfAppSession) ? null : cursor.getString(_cursorIndexOfAppSession);
                boolean flag = cursor.getInt(_cursorIndexOfEmbed) != 0;
                int n2 = cursor.getInt(_cursorIndexOfEmendation);
                SizeKey category = CategoryRegistry.getCategory(n2);
                String str3 = cursor.isNull(_cursorIndexOfAnnouncer) ? null : cursor.getString(_cursorIndexOfAnnouncer);
                arrayList.add(new PhotoMeta(l, str, l2, l3, str2, flag, category, AnswerJsonConverter.fromJson(str3)));
            }
            list = arrayList;
        } finally {
            cursor.close();
            _statement.release();
        }
        return list;
    }

    /**
     * Same pattern as countById, using the statement held in deleteByRowIdStatement; returns the
     * changed row count.
     */
    @Override
    public final int deleteById(long alarmMax) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByRowIdStatement.acquire();
        _stmt.bindLong(1, alarmMax);
        this.database.beginTransaction();
        int n;
        try {
            n = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByRowIdStatement.release(_stmt);
        }
        return n;
    }

    /**
     * Returns up to n rows of the whole table with no filter, newest app_dau first; n follows the
     * same LIMIT rules as findByType.
     */
    @Override
    public final java.util.List findByStatus(int n) {
        java.util.List list;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM photo_meta ORDER BY app_dau DESC LIMIT ?", 1);
        _statement.bindLong(1, n);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfAlarmMax = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int _cursorIndexOfEmbed = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int _cursorIndexOfEmendation = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            int _cursorIndexOfAnnouncer = CursorUtil.getColumnIndexOrThrow(cursor, "announcer");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long l = cursor.getLong(_cursorIndexOfAlarmMax);
                String str = cursor.isNull(_cursorIndexOfElement) ? null : cursor.getString(_cursorIndexOfElement);
                long l2 = cursor.getLong(_cursorIndexOfEmail);
                long l3 = cursor.getLong(_cursorIndexOfAppDau);
                String str2 = cursor.isNull(_cursorIndexOfAppSession) ? null : cursor.getString(_cursorIndexOfAppSession);
                boolean flag = cursor.getInt(_cursorIndexOfEmbed) != 0;
                int n2 = cursor.getInt(_cursorIndexOfEmendation);
                SizeKey category = CategoryRegistry.getCategory(n2);
                String str3 = cursor.isNull(_cursorIndexOfAnnouncer) ? null : cursor.getString(_cursorIndexOfAnnouncer);
                arrayList.add(new PhotoMeta(l, str, l2, l3, str2, flag, category, AnswerJsonConverter.fromJson(str3)));
            }
            list = arrayList;
        } finally {
            cursor.close();
            _statement.release();
        }
        return list;
    }

    /**
     * Passes list to insertAdapter.insertAndReturnIdsList inside one transaction and returns the
     * ids it reports. An exception on any row rolls back the whole batch, since success is marked
     * only after the adapter returns.
     */
    @Override
    public final java.util.List findByIds(List list) {
        java.util.List list2;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            list2 = this.insertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return list2;
    }
}
