/*
 * Opens the news database at schema version 1 with a single news table and hands out one
 * NewsDaoImpl, created on first use. The open callback stores the database and starts the tracker
 * that refreshes observed news queries. clearAllTables empties the table in a transaction, then
 * checkpoints and vacuums the file.
 */
package com.calldorado.sdk.localDB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calldorado.sdk.localDB.dao.news.NewsDao;
import com.calldorado.sdk.localDB.dao.news.NewsDaoImpl;

/**
 * The news database, written in the form Room generates (there is no annotation processor in this
 * build). The news table follows the column list of NewsDaoImpl.
 */
public final class NewsDatabase_Impl extends NewsDatabase {
    /**
     * volatile lets the double-checked locking in newsDao publish a fully built DAO to other
     * threads.
     */
    private volatile NewsDao newsDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every content column is nullable TEXT, the timestamp included; only the
                // autoincrement id is required.
                db.execSQL("CREATE TABLE IF NOT EXISTS `news` (`topic_name` TEXT, `topic_id` TEXT, `topic_name_locale` TEXT, `headline_id` TEXT, `country` TEXT, `locale` TEXT, `published_timestamp` TEXT, `title` TEXT, `description` TEXT, `content` TEXT, `image_url` TEXT, `provider_headline_url` TEXT, `source_name` TEXT, `source_headline_url` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `news`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Any schema found on disk is accepted, so a changed news table is not detected at
                // open.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "cdo-news-database-1", "cdo-news-database-1");
        return configuration.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Writes to news notify observers of queries on news.
        return new InvalidationTracker(this, "news");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `news`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The WAL is checkpointed once the transaction ends. VACUUM runs only outside any
            // transaction, since SQLite rejects it inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public NewsDao newsDao() {
        // This uses the same double-checked pattern as the call database, giving one NewsDaoImpl
        // per database object.
        if (newsDao == null) {
            synchronized (this) {
                if (newsDao == null) {
                    newsDao = new NewsDaoImpl(this);
                }
            }
        }
        return newsDao;
    }
}
