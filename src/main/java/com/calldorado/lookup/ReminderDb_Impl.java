/*
 * Builds and opens the lookup SQLite file through Room. createOpenHelper wraps a version-1
 * RoomOpenHelper whose delegate creates, drops and accepts fourteen tables, and hands it to the
 * configured open-helper factory. createInvalidationTracker registers the same fourteen names so
 * that observers are told of writes to them. clearAllTables empties every table in one transaction
 * and then compacts the file. typesDao is the one DAO built here, by typesDao() with
 * double-checked locking on this object.
 */
package com.calldorado.lookup;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calldorado.lookup.assets.SettingsDao;
import com.calldorado.lookup.comment.dao.CommentDao;
import com.calldorado.lookup.coroutine.ReceiveStampDao;
import com.calldorado.lookup.dao.NetworkingDao;
import com.calldorado.lookup.dao.OriginalSenderDao_Impl;
import com.calldorado.lookup.data.types.store.dao.TypesDao;
import com.calldorado.lookup.frame.FrameConverterHolder;
import com.calldorado.lookup.internal.dao.InternalEntryDao_Impl;
import com.calldorado.lookup.location.CallerDao;
import com.calldorado.lookup.location.PhotoMetaDaoImpl;
import com.calldorado.lookup.mmsreport.MmsReportDao;
import com.calldorado.lookup.poster.ReminderDaoImpl;
import com.calldorado.lookup.record.fallback.DefaultDao;
import com.calldorado.lookup.scan.RecentActionDao_Impl;

/**
 * The Room database of the lookup data, written in the form Room generates (there is no annotation
 * processor in this build). The DAO fields are filled lazily by DaoProvider under this object's
 * lock. The tables follow the column lists of the DAOs and their adapters.
 */
public final class ReminderDb_Impl extends ReminderDb {
    /**
     * Volatile, so a DAO assigned under the lock is visible to other threads that read the field
     * without locking.
     */
    public volatile CommentDao commentDao;
    public volatile MmsReportDao mmsReportDao;
    public volatile PhotoMetaDaoImpl photoMetaDao;
    public volatile InternalEntryDao_Impl internalEntryDao;
    public volatile SettingsDao settingsDao;
    public volatile DefaultDao defaultDao;
    public volatile OriginalSenderDao_Impl originalSenderDao;
    public volatile RecentActionDao_Impl recentActionDao;
    public volatile FrameConverterHolder frameConverterHolder;
    public volatile NetworkingDao networkingDao;
    public volatile ReminderDaoImpl reminderDaoImpl;
    public volatile CallerDao callerDao;
    public volatile ReceiveStampDao receiveStampDao;
    public volatile com.calldorado.lookup.reminder.ReminderDao recordDao;
    /**
     * Private, unlike the others, so callers reach it only through typesDao(), which builds it on
     * first use.
     */
    private volatile TypesDao typesDao;

    /**
     * Room calls this while setting up the database; the returned helper opens the file named in
     * configuration only when a readable or writable database is first requested.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 is the schema version, and "lookup-reminder-db-1" is the identity hash that
        // Room stores in the file and checks on each open. Because ReminderDb.create sets
        // fallbackToDestructiveMigration, a file of another version with no migration is emptied
        // through dropAllTables and then createAllTables, losing its rows.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
            // IF NOT EXISTS keeps a rerun from failing on tables already present. The row id of
            // every table is app_alarm_max, and with AUTOINCREMENT SQLite never reuses an id, even
            // after the highest row is deleted.
            db.execSQL("CREATE TABLE IF NOT EXISTS `caller` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `caller_id` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `caller_tel` INTEGER NOT NULL, `app_session` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `photo_meta` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ellipsis` TEXT, `email` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `app_session` TEXT, `embed` INTEGER NOT NULL, `emendation` INTEGER NOT NULL, `announcer` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `comment` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `communication` TEXT, `cipher` TEXT, `concealment` TEXT, `compositor` TEXT, `carry` TEXT, `chorus_actions` TEXT, `copy` TEXT, `codex` INTEGER NOT NULL, `commentary` TEXT, `commentate` INTEGER NOT NULL, `commentator` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `app_session` TEXT, `convey` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `networking` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ellipsis` TEXT, `email` INTEGER NOT NULL, `gms` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `app_session` TEXT, `embed` INTEGER NOT NULL, `emendation` INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `original_sender` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ellipsis` TEXT, `email` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `app_session` TEXT, `embed` INTEGER NOT NULL, `emendation` INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `internal` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `delivery_internal` TEXT, `ellipsis` TEXT, `email` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `app_session` TEXT, `embed` INTEGER NOT NULL, `emendation` INTEGER NOT NULL, `internal_link` INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `receive_stamp` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `digression` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `contacted` INTEGER NOT NULL, `copy` TEXT, `direction` TEXT, `app_session` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `poster` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `coroutine` INTEGER NOT NULL, `phone_in` TEXT, `collapsed` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `app_session` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `emendate` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `highlight` INTEGER NOT NULL, `ellipsis` TEXT, `email` INTEGER NOT NULL, `app_dau` INTEGER NOT NULL, `app_session` TEXT, `embed` INTEGER NOT NULL, `emendation` INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `frame` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ellipsis` TEXT, `email` INTEGER NOT NULL, `code` TEXT, `called` TEXT, `app_dau` INTEGER NOT NULL, `app_session` TEXT, `embed` INTEGER NOT NULL, `emendation` INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `recent_actions` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ellipsis` TEXT, `email` INTEGER NOT NULL, `app_session` TEXT, `deleted_action` TEXT, `loading` TEXT, `app_dau` INTEGER NOT NULL, `embed` INTEGER NOT NULL, `emendation` INTEGER NOT NULL, `critical` TEXT)");
            // These thirteen settings columns, in this order, are the ones the Setting insert,
            // upsert and update adapters bind. app_dau, items, download, enable and embed are NOT
            // NULL and are always bound as numbers, while authors_proof and inputfile accept NULL.
            db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_dau` INTEGER NOT NULL, `amendment` TEXT, `authors` TEXT, `authors_proof` INTEGER, `avatar` TEXT, `inputfile` INTEGER, `items` INTEGER NOT NULL, `download` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `local` TEXT, `embed` INTEGER NOT NULL, `app_session` TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `types` (`app_alarm_max` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `app_enter` INTEGER NOT NULL, `abovementioned` INTEGER, `abridge` REAL, `acknowledgment` REAL, `acknowledgment_meta` TEXT, `annotation` REAL, `announcement` REAL, `attached` REAL, `candidate` REAL, `candidate_meta` REAL, `embed` INTEGER NOT NULL, `app_session` TEXT)");
            // mms_report declares its key without AUTOINCREMENT, so SQLite may reuse the id of a
            // deleted highest row here.
            db.execSQL("CREATE TABLE IF NOT EXISTS `mms_report` (`app_alarm_max` INTEGER PRIMARY KEY NOT NULL, `app_dau` INTEGER NOT NULL, `app_session` TEXT, `photoabbreviate` TEXT, `photoabovesaid` TEXT, `parceldrop_table_if_exists_messages` INTEGER, `readerdrop_table_if_exists_messages` INTEGER, `readeraccepted` INTEGER, `readerextra` TEXT, `readererror` INTEGER, `single_msgdrop_table_if_exists_messages` INTEGER, `single_msgaddr` INTEGER, `single_msgalarm` INTEGER, `single_msgalarm_msg` INTEGER, `single_msgfence` INTEGER, `single_msghelper` INTEGER, `single_msginput` INTEGER, `single_msglanguage` INTEGER, `single_msgmsg_imgage` INTEGER, `single_msgimpetuoso` TEXT, `single_msgappId` TEXT, `rptdrop_table_if_exists_messages` INTEGER, `rpterror` INTEGER, `rptexcision` INTEGER, `rptcapture` INTEGER, `rptconversation` INTEGER, `rptconversations` INTEGER, `rptdaily` REAL, `rptdisplay` INTEGER, `rptdistance` INTEGER, `rptdownloaded` INTEGER, `rptelemental_rpt` INTEGER, `rptembolden` INTEGER, `rptendnote` INTEGER, `rptenigma` REAL, `rptexegete` INTEGER, `rptfinished` REAL, `rptfire_off` INTEGER, `rptlocked` INTEGER, `rptpermission` INTEGER, `rptexplicit` INTEGER, `rptis_blocked` INTEGER, `rptposition` INTEGER, `rptpositive` INTEGER, `bearerdrop_table_if_exists_messages` INTEGER, `bearerbeam` INTEGER, `bearerbearer_identifier` INTEGER, `bearercablegram` INTEGER, `bearerbearer_meta` INTEGER, `bearercontains_meta` INTEGER, `bearerbiliteral` INTEGER, `bearerblackberry` INTEGER, `bearerblink` INTEGER, `bearerblock` INTEGER, `bearerbook` REAL, `bearerbox` INTEGER, `bearerepexegesis` TEXT, `bearerfigurative` INTEGER, `supportdrop_table_if_exists_messages` INTEGER, `supportcalendar` INTEGER, `supportresources` INTEGER, `supportreminders` INTEGER, `supportreply` INTEGER, `supportrunnable` INTEGER, `supportsend_for_sb` INTEGER, `loaderdrop_table_if_exists_messages` INTEGER, `loaderdelimiters` INTEGER, `loaderloader_file` INTEGER, `lookupdrop_table_if_exists_messages` INTEGER, `lookupmachine` INTEGER, `lookupmangle` INTEGER, `lookupemoji_types` INTEGER, `lookuplecture` INTEGER, `lookuplegend` INTEGER, `lookupletterer` INTEGER, `lookuplettering` INTEGER, `lookuplineage` INTEGER, `lookuplineation` INTEGER, `lookuplithograph` INTEGER, `lookuplookup_identifier` INTEGER, `lookuplookup_meta` INTEGER, `lookupmanual` INTEGER, `lookupoverlay` INTEGER, `lookupreason` INTEGER, `lookuprepeat` INTEGER, `imagedrop_table_if_exists_messages` INTEGER, `imageemoji` TEXT, `imagefile_hash` TEXT, `imageimage_size` TEXT)");
            }

            // Lists the same fourteen tables as createAllTables, so a table added there must also
            // be added here, in createInvalidationTracker and in clearAllTables.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `caller`");
            db.execSQL("DROP TABLE IF EXISTS `photo_meta`");
            db.execSQL("DROP TABLE IF EXISTS `comment`");
            db.execSQL("DROP TABLE IF EXISTS `networking`");
            db.execSQL("DROP TABLE IF EXISTS `original_sender`");
            db.execSQL("DROP TABLE IF EXISTS `internal`");
            db.execSQL("DROP TABLE IF EXISTS `receive_stamp`");
            db.execSQL("DROP TABLE IF EXISTS `poster`");
            db.execSQL("DROP TABLE IF EXISTS `emendate`");
            db.execSQL("DROP TABLE IF EXISTS `frame`");
            db.execSQL("DROP TABLE IF EXISTS `recent_actions`");
            db.execSQL("DROP TABLE IF EXISTS `settings`");
            db.execSQL("DROP TABLE IF EXISTS `types`");
            db.execSQL("DROP TABLE IF EXISTS `mms_report`");
            }

            // Nothing is seeded when the file is first created.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            // The connection is stored in mDatabase before the invalidation tracker starts,
            // because the tracker uses it to set up tracking of the registered tables.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            // Reports every schema as valid, so Room does not compare the existing tables with
            // createAllTables when the version matches.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "lookup-reminder-db-1", "lookup-reminder-db-1");
        // The helper gets the configured file name and the RoomOpenHelper callback, so the create,
        // drop and open steps above run whenever the factory's helper opens the file.
        return configuration.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Registers the fourteen table names, so queries that observe them are refreshed after
        // Room writes to any of them.
        return new InvalidationTracker(this, "caller", "photo_meta", "comment", "networking", "original_sender", "internal", "receive_stamp", "poster", "emendate", "frame", "recent_actions", "settings", "types", "mms_report");
    }

    @Override
    public void clearAllTables() {
        // Fetched first, so that the deletes, the checkpoint and VACUUM all use this one writable
        // connection.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // The fourteen deletes commit together; if one throws, setTransactionSuccessful is
            // skipped and endTransaction rolls every table back.
            beginTransaction();
            db.execSQL("DELETE FROM `caller`");
            db.execSQL("DELETE FROM `photo_meta`");
            db.execSQL("DELETE FROM `comment`");
            db.execSQL("DELETE FROM `networking`");
            db.execSQL("DELETE FROM `original_sender`");
            db.execSQL("DELETE FROM `internal`");
            db.execSQL("DELETE FROM `receive_stamp`");
            db.execSQL("DELETE FROM `poster`");
            db.execSQL("DELETE FROM `emendate`");
            db.execSQL("DELETE FROM `frame`");
            db.execSQL("DELETE FROM `recent_actions`");
            db.execSQL("DELETE FROM `settings`");
            db.execSQL("DELETE FROM `types`");
            db.execSQL("DELETE FROM `mms_report`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so VACUUM is skipped when clearAllTables
            // was called within an outer transaction that is still open after endTransaction.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * The unlocked volatile read returns an existing instance with no locking. The second null
     * check under the lock stops two threads that both saw null from each building a TypesDao.
     */
    public TypesDao typesDao() {
        if (typesDao != null) {
            return typesDao;
        }
        synchronized (this) {
            if (typesDao == null) {
                typesDao = new TypesDao(this);
            }
            return typesDao;
        }
    }
}
