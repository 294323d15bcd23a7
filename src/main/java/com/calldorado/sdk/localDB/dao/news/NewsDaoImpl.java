/*
 * Room data access for the `news` table, where each operation is a Kotlin suspend call run through
 * CoroutinesRoom.execute and the caller's Continuation resumes with its result. Writes (bulk
 * insert, trimming a topic's lowest-id rows, deleting topics outside a list) are flagged as
 * transactional and also wrap their statement in an explicit begin and commit. Reads (a limited
 * topic listing and a per-topic row count) bind their arguments before dispatch and pass a
 * cancellation signal, so a cancelled coroutine can abort the query. The two composite operations
 * run the interface's default bodies inside withTransaction, so that work commits or rolls back
 * together.
 */
package com.calldorado.sdk.localDB.dao.news;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.sdk.localDB.model.news.NewsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsDaoImpl implements NewsDao {
    // Used by every callable below; CoroutinesRoom.execute dispatches work against it, and each
    // write opens its own transaction on it.
    private final RoomDatabase database;

    // Reused for every batch; insert(items) runs the compiled statement once for each element.
    private final EntityInsertionAdapter<NewsEntity> insertionAdapter;

    // Lent out through acquire and released in loadItemCount's finally block, so later calls can
    // reuse the compiled statement.
    private final SharedSQLiteStatement deleteByTopicStatement;

    // Only builds the adapter and statement objects; their SQL is compiled when a statement is
    // first acquired.
    public NewsDaoImpl(@NonNull final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<NewsEntity>(database) {
            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE makes a row that conflicts with an existing key replace it instead of
                // failing, and nullif maps an id of 0 to NULL so the database assigns the key for
                // a new entity.
                return "INSERT OR REPLACE INTO `news` (`topic_name`,`topic_id`,`topic_name_locale`,`headline_id`,`country`,`locale`,`published_timestamp`,`title`,`description`,`content`,`image_url`,`provider_headline_url`,`source_name`,`source_headline_url`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                             @NonNull final NewsEntity entity) {
                // The fourteen String columns are bound in the same order as the column list, each
                // as NULL when its getter returns null.
                if (entity.getTopicName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getTopicName());
                }
                if (entity.getTopicId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTopicId());
                }
                if (entity.getTopicNameLocale() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTopicNameLocale());
                }
                if (entity.getHeadlineId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getHeadlineId());
                }
                if (entity.getCountry() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getCountry());
                }
                if (entity.getLocale() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getLocale());
                }
                if (entity.getPublishedTimestamp() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getPublishedTimestamp());
                }
                if (entity.getTitle() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getTitle());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getDescription());
                }
                if (entity.getContent() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getContent());
                }
                if (entity.getImageUrl() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getImageUrl());
                }
                if (entity.getProviderHeadlineUrl() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getProviderHeadlineUrl());
                }
                if (entity.getSourceName() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getSourceName());
                }
                if (entity.getSourceHeadlineUrl() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getSourceHeadlineUrl());
                }
                // The id goes last, at position 15, as a long, so nullif can spot the 0 case.
                statement.bindLong(15, entity.getId());
            }
        };
        this.deleteByTopicStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                // Removes the first N rows of one topic in ascending id order. Example: a topic
                // with ids 3, 5 and 9 and a limit of 2 loses 3 and 5 and keeps 9; a limit of 0
                // removes nothing.
                final String _query = "DELETE FROM news WHERE id IN (SELECT id FROM news WHERE topic_name = ? ORDER BY id ASC LIMIT ?)";
                return _query;
            }
        };
    }

    @Nullable
    @Override
    public Object insertItems(@NonNull final List<NewsEntity> items,
                              @NonNull final Continuation<? super Unit> $completion) {
        // Passing true marks the work as transactional for Room's dispatcher, and the explicit
        // transaction commits the whole list together, so one failing row rolls back the entire
        // batch.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(items);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    // Removes up to maxCount of the topic's lowest-id rows with the shared delete statement, and
    // resumes with Unit rather than a count of deleted rows.
    @Nullable
    @Override
    public Object loadItemCount(@NonNull final String topicName, final int maxCount,
                                @NonNull final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = deleteByTopicStatement.acquire();
                int _argIndex = 1;
                // A NULL topic never satisfies the equality test in SQL, so nothing would be
                // deleted.
                if (topicName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, topicName);
                }
                _argIndex = 2;
                // maxCount fills the LIMIT of the inner SELECT that picks which ids to delete.
                _stmt.bindLong(_argIndex, maxCount);
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // The statement goes back to the shared slot after the transaction ends, on
                    // success or failure.
                    deleteByTopicStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    // Resumes with up to itemLimit rows for the topic; with no ORDER BY, the database decides
    // which rows come back and in what order.
    @Nullable
    @Override
    public Object readItemCount(@NonNull final String topicName, final int itemLimit,
                                @NonNull final Continuation<? super List<NewsEntity>> $completion) {
        final String _sql = "SELECT * FROM news WHERE topic_name = ? LIMIT ?";
        // Two bind slots, topic name then limit, are filled here outside the callable; the query
        // is released inside the callable once the cursor has been read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (topicName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, topicName);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, itemLimit);
        // The signal lets Room stop the running query when the calling coroutine is cancelled, and
        // false means this read opens no transaction.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<NewsEntity>>() {
            @Override
            @NonNull
            public List<NewsEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_name");
                    final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_id");
                    final int _cursorIndexOfTopicNameLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_name_locale");
                    final int _cursorIndexOfHeadlineId = CursorUtil.getColumnIndexOrThrow(_cursor, "headline_id");
                    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfPublishedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "published_timestamp");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                    final int _cursorIndexOfProviderHeadlineUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "provider_headline_url");
                    final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "source_name");
                    final int _cursorIndexOfSourceHeadlineUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "source_headline_url");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    // The capacity comes from the cursor's row count, and an empty result gives an
                    // empty list, not null.
                    final List<NewsEntity> _result = new ArrayList<NewsEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpTopicName;
                        if (_cursor.isNull(_cursorIndexOfTopicName)) {
                            _tmpTopicName = null;
                        } else {
                            _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
                        }
                        final String _tmpTopicId;
                        if (_cursor.isNull(_cursorIndexOfTopicId)) {
                            _tmpTopicId = null;
                        } else {
                            _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
                        }
                        final String _tmpTopicNameLocale;
                        if (_cursor.isNull(_cursorIndexOfTopicNameLocale)) {
                            _tmpTopicNameLocale = null;
                        } else {
                            _tmpTopicNameLocale = _cursor.getString(_cursorIndexOfTopicNameLocale);
                        }
                        final String _tmpHeadlineId;
                        if (_cursor.isNull(_cursorIndexOfHeadlineId)) {
                            _tmpHeadlineId = null;
                        } else {
                            _tmpHeadlineId = _cursor.getString(_cursorIndexOfHeadlineId);
                        }
                        final String _tmpCountry;
                        if (_cursor.isNull(_cursorIndexOfCountry)) {
                            _tmpCountry = null;
                        } else {
                            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                        }
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpPublishedTimestamp;
                        if (_cursor.isNull(_cursorIndexOfPublishedTimestamp)) {
                            _tmpPublishedTimestamp = null;
                        } else {
                            _tmpPublishedTimestamp = _cursor.getString(_cursorIndexOfPublishedTimestamp);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        final String _tmpImageUrl;
                        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                            _tmpImageUrl = null;
                        } else {
                            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                        }
                        final String _tmpProviderHeadlineUrl;
                        if (_cursor.isNull(_cursorIndexOfProviderHeadlineUrl)) {
                            _tmpProviderHeadlineUrl = null;
                        } else {
                            _tmpProviderHeadlineUrl = _cursor.getString(_cursorIndexOfProviderHeadlineUrl);
                        }
                        final String _tmpSourceName;
                        if (_cursor.isNull(_cursorIndexOfSourceName)) {
                            _tmpSourceName = null;
                        } else {
                            _tmpSourceName = _cursor.getString(_cursorIndexOfSourceName);
                        }
                        final String _tmpSourceHeadlineUrl;
                        if (_cursor.isNull(_cursorIndexOfSourceHeadlineUrl)) {
                            _tmpSourceHeadlineUrl = null;
                        } else {
                            _tmpSourceHeadlineUrl = _cursor.getString(_cursorIndexOfSourceHeadlineUrl);
                        }
                        // The constructor takes every column except id, which is copied in
                        // afterwards as an int.
                        final NewsEntity _item = new NewsEntity(_tmpTopicName, _tmpTopicId, _tmpTopicNameLocale, _tmpHeadlineId, _tmpCountry, _tmpLocale, _tmpPublishedTimestamp, _tmpTitle, _tmpDescription, _tmpContent, _tmpImageUrl, _tmpProviderHeadlineUrl, _tmpSourceName, _tmpSourceHeadlineUrl);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor and returning the pooled query happen even if mapping a
                    // row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Deletes nothing; it resumes with the number of rows whose topic_name equals the argument,
    // for example 3 for a topic stored three times.
    @Nullable
    @Override
    public Object removeByKey(@NonNull final String topicName,
                              @NonNull final Continuation<? super Integer> $completion) {
        final String _sql = "SELECT COUNT(*) FROM news WHERE topic_name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (topicName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, topicName);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            @Nullable
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    // COUNT(*) yields a single row, so the fallback of 0 is used only if the
                    // cursor has no row.
                    if (_cursor.moveToFirst()) {
                        final int _tmp;
                        _tmp = _cursor.getInt(0);
                        _result = _tmp;
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    // No type converters are needed because every column is a String apart from the integer id.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Delegates to the interface's default implementation.
    private Object callUpdateNews(final Map map, final List list, final int count,
                                  final Continuation continuation) {
        return NewsDao.DefaultImpls.updateNews(this, map, list, count, continuation);
    }

    // Delegates to the interface's default implementation.
    private Object callInsertNewsTrimmed(final List list, final int count,
                                         final Continuation continuation) {
        return NewsDao.DefaultImpls.insertNewsTrimmed(this, list, count, continuation);
    }

    // Runs the interface's default updateNews body inside withTransaction, so the database work it
    // does through this DAO commits or rolls back as one unit; the lambda receives the
    // transaction's continuation.
    @Nullable
    @Override
    public Object updateNews(final Map map, final List list, final int count,
                             final Continuation $completion) {
        return RoomDatabaseKt.withTransaction(database,
                (__cont) -> callUpdateNews(map, list, count, __cont), $completion);
    }

    // Same transactional wrapping as updateNews, applied to the default insertNewsTrimmed body.
    @Nullable
    @Override
    public Object insertNewsTrimmed(final List list, final int count,
                                    final Continuation $completion) {
        return RoomDatabaseKt.withTransaction(database,
                (__cont) -> callInsertNewsTrimmed(list, count, __cont), $completion);
    }

    // Deletes every row whose topic is not in topicNames; the SQL text depends on the list size,
    // so the statement is compiled fresh on each call instead of being shared.
    @Nullable
    @Override
    public Object deleteTopicsNotIn(final List<String> topicNames,
                                    final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("DELETE FROM news WHERE topic_name NOT IN (");
                // Appends one comma-separated placeholder per name; for ["sports", "tech"] the SQL
                // becomes DELETE FROM news WHERE topic_name NOT IN (?,?).
                StringUtil.appendPlaceholders(_stringBuilder, topicNames.size());
                final String _sql = _stringBuilder.append(")").toString();
                final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
                int _argIndex = 1;
                // Names are bound in list order from index 1, matching the placeholders one to
                // one.
                for (String _item : topicNames) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // Rows whose topic_name is NULL are kept, because NOT IN yields NULL rather than
                // true for them.
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }
}
