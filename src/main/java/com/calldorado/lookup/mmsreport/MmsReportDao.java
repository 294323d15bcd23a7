/*
 * Stores and reads rows of the mms_report table as CellRecord objects through Room. Each record
 * holds three plain columns (app_alarm_max, app_dau and app_session) and ten nullable embedded
 * groups that span eighty-six more columns. Writes go through adapter objects built in the
 * constructor over the same database. Each write runs in a begin, mark-successful, end
 * transaction, so a write that throws commits nothing. The three single-statement reads (findById,
 * findByStatus and findByKey) each bind one long parameter, resolve all eighty-nine column indexes
 * first, and then use the same column-to-object mapping. findByTypeAndKey, findByType and
 * findByNameAndId wrap one of those reads in a transaction.
 */
package com.calldorado.lookup.mmsreport;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.dao.location.LocationConfig;
import com.calldorado.lookup.dao.location.filter.network.FilterConfig;
import com.calldorado.lookup.config.app.AppConfig;
import com.calldorado.lookup.config.app.meta.info.AppMetadata;
import com.calldorado.lookup.repository.Settings2;
import com.calldorado.lookup.config.flag.FlagConfig;
import com.calldorado.lookup.event.CacheKey;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.model.ParsedConfig;
import com.calldorado.lookup.model.LookupConfig;
import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.c.session.event.CellRecord;
import com.calldorado.lookup.query.QueryResolver;
import com.calldorado.lookup.config.SyncConfig;

import java.util.ArrayList;
import java.util.List;

public final class MmsReportDao extends QueryResolver {
  /**
   * Every method here uses this one database. Writes open and close transactions on it, reads pass
   * it to DBUtil.query, and the adapters receive the same instance. Because of that, the writes
   * the adapters issue inside insert, upsert and update fall within the transactions those methods
   * open on this field.
   */
  public final RoomDatabase database;

  /**
   * Used by insert and findByIds (insert all). Both cast or pass their input as CellRecord rows.
   */
  public final MmsReportInsertAdapter insertAdapter;

  /**
   * Writer used by upsert alone. Its insertAndReturnId call receives the argument cast to
   * CellRecord, and the row id it reports becomes upsert's result unchanged.
   */
  public final ReportUpsertAdapter upsertAdapter;

  /**
   * Writer used by update alone. Its handle method returns an int count, which update adds to a
   * zero total and passes back as its own result.
   */
  public final ReportUpdateAdapter updateAdapter;

  /**
   * Holds a reusable statement with one parameter. countById acquires it, binds a dau value to
   * parameter 1, executes it, and releases it in a finally block. Releasing lets a later acquire
   * reuse the compiled statement instead of compiling a new one.
   */
  public final DeleteMmsReportBeforeDau deleteMmsReportBeforeDau;

  /**
   * Builds the writers and the shared statement on the same __db that is stored in database, so
   * every object this DAO calls into operates on one RoomDatabase instance.
   */
  public MmsReportDao(ReminderDb_Impl __db) {
    this.database = __db;
    insertAdapter = new MmsReportInsertAdapter(__db);
    upsertAdapter = new ReportUpsertAdapter(__db);
    new ReportDeletionAdapter(__db);
    updateAdapter = new ReportUpdateAdapter(__db);
    new ReportDeleteAllQuery(__db);
    new DeleteMmsReportBySession(__db);
    deleteMmsReportBeforeDau = new DeleteMmsReportBeforeDau(__db);
    new DeleteMmsReportByDauIn(__db);
    new DeleteAllMmsReports(__db);
  }

  /**
   * Inserts one record and returns the row id from insertAdapter. The order of steps is fixed:
   * assert, begin, write, mark successful, end. If the cast or the write throws,
   * setTransactionSuccessful is skipped, endTransaction in the finally block rolls back, and the
   * exception propagates with nothing committed.
   */
  @Override
  public final long insert(final QueryResult mms) {
    // Room's check that this blocking call is not made from inside one of its suspending
    // (coroutine-based) transactions. It runs before beginTransaction, so the misuse is reported
    // before any transaction is opened.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The parameter is declared as QueryResult, but the adapter is handed a CellRecord. Any
      // other runtime type throws ClassCastException here, inside the try and before anything is
      // written.
      long rowId = insertAdapter.insertAndReturnId((CellRecord) mms);
      // This call must stay after the write and before the return. endTransaction commits only a
      // transaction marked successful, so marking it earlier would let a failed write commit
      // whatever had already been done.
      database.setTransactionSuccessful();
      return rowId;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the list produced by findByStatus(1), so it holds zero or one CellRecord. On an empty
   * table the list is empty, not null. The read happens inside a transaction that commits once the
   * read returns.
   */
  @Override
  public final List findByTypeAndKey(int num, String id) {
    // This method does not call assertNotSuspendingTransaction itself, but findByStatus makes that
    // call before querying. The check still runs, only after the transaction has been opened.
    database.beginTransaction();
    try {
      List result = findByStatus(1);
      database.setTransactionSuccessful();
      return result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Passes type straight through as the SQL LIMIT of findByStatus. For example, type 3 on a table
   * of ten rows yields three records and type 0 yields an empty list. In SQLite a negative LIMIT
   * removes the bound, so type -1 returns every row.
   */
  @Override
  public final List findByType(int type) {
    // The read runs in its own transaction. If findByStatus throws, for instance because a column
    // is missing, setTransactionSuccessful is never reached and the finally block ends the
    // transaction without committing.
    database.beginTransaction();
    try {
      List result = findByStatus(type);
      database.setTransactionSuccessful();
      return result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Delegates to the QueryResolver version of the same method, inside a transaction opened here.
   * Whatever the superclass does runs between begin and end, so any writes it makes commit only
   * when it returns normally.
   */
  @Override
  public final QueryResult findByNameAndType(String id, int type) {
    database.beginTransaction();
    try {
      QueryResult result = super.findByNameAndType(id, type);
      database.setTransactionSuccessful();
      return result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns findById(mmsId). The value is used as the app_dau target, so the record that comes
   * back is the one whose app_dau is nearest to mmsId, or null for an empty table. The transaction
   * commits after the read.
   */
  @Override
  public final QueryResult findByNameAndId(String id, long mmsId) {
    database.beginTransaction();
    try {
      QueryResult result = findById(mmsId);
      database.setTransactionSuccessful();
      return result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Updates through updateAdapter and returns its count. The assert, begin, mark, end order is the
   * same as in insert, so a handle call that throws leaves the transaction rolled back.
   */
  @Override
  public final int update(final Interval mms) {
    database.assertNotSuspendingTransaction();
    // The total stays at 0 until the single handle call adds to it, so the returned value equals
    // what handle returned. If handle throws, _total is never returned.
    int _total = 0;
    database.beginTransaction();
    try {
      // The cast goes through Object, which compiles however Interval and CellRecord are related.
      // At run time the argument must be a CellRecord; otherwise ClassCastException is thrown
      // before handle runs and before any row changes.
      _total +=updateAdapter.handle((CellRecord) (Object) mms);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Uses the same transaction pattern as insert, but through upsertAdapter. The long returned is
   * the row id that adapter reports. An argument that is not a CellRecord fails the cast inside
   * the try, with nothing written.
   */
  @Override
  public final long upsert(final QueryResult mms) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      long rowId = upsertAdapter.insertAndReturnId((CellRecord) mms);
      database.setTransactionSuccessful();
      return rowId;
    } finally {
      database.endTransaction();
    }
  }

  /** Returns the report whose app_dau is closest to the given value, or null if the table is empty. */
  @Override
  public final CellRecord findById(long lastDau) {
    // The distance ordering picks the nearest app_dau on either side. With stored values 100, 130
    // and 180 and a lastDau of 150, the distances are 50, 20 and 30, so the row holding 130 comes
    // back. SQLite does not define which of two equally distant rows comes first, so a tie such as
    // 140 and 160 for target 150 can return either row.
    final String _sql = "SELECT * FROM mms_report ORDER BY ABS(app_dau - ?) ASC LIMIT 1";
    // Takes a pooled query object sized for one bind argument. The release in the finally block
    // returns it to Room's pool, so it must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind indexes start at 1 and match the single ? in the SQL. lastDau is bound as a 64-bit
    // integer.
    _statement.bindLong(1, lastDau);
    database.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor (the false argument) and without a cancellation
    // signal (null). The cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are looked up once by name, before any row is read. getColumnIndexOrThrow
      // throws IllegalArgumentException when a name is not in the result. If a table column is
      // renamed without changing the matching literal here, this read fails at once instead of
      // returning wrong data.
      final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
      final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
      final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
      // The index variable names here do not follow the column names; this one, for example, holds
      // photoabbreviate. The string literal decides which column is read, so when editing, match
      // by the literal, not by the variable name.
      final int _cursorIndexOfCdoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photoabbreviate");
      final int _cursorIndexOfCdoAbtest = CursorUtil.getColumnIndexOrThrow(_cursor, "photoabovesaid");
      final int _cursorIndexOfCallerIdEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "parceldrop_table_if_exists_messages");
      final int _cursorIndexOfEmbeddedEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "readerdrop_table_if_exists_messages");
      final int _cursorIndexOfEmbeddedCacheMax = CursorUtil.getColumnIndexOrThrow(_cursor, "readeraccepted");
      final int _cursorIndexOfEmbeddedDistanceMaxMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "readerextra");
      final int _cursorIndexOfEmbeddedTimeMaxMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "readererror");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgdrop_table_if_exists_messages");
      final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgaddr");
      final int _cursorIndexOfCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgalarm");
      final int _cursorIndexOfIntervalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgalarm_msg");
      final int _cursorIndexOfIntervalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgfence");
      final int _cursorIndexOfTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msghelper");
      final int _cursorIndexOfCellMaxSize = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msginput");
      final int _cursorIndexOfCellMaxAgeHours = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msglanguage");
      final int _cursorIndexOfMaxGapMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgmsg_imgage");
      final int _cursorIndexOfStartWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgimpetuoso");
      final int _cursorIndexOfContinue = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgappId");
      final int _cursorIndexOfEnabled_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptdrop_table_if_exists_messages");
      final int _cursorIndexOfMax_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpterror");
      final int _cursorIndexOfCacheTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptexcision");
      final int _cursorIndexOfIntervalDistance_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptcapture");
      final int _cursorIndexOfIntervalAccuracy_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptconversation");
      final int _cursorIndexOfTimeout_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptconversations");
      final int _cursorIndexOfCellMaxSize_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptdaily");
      final int _cursorIndexOfCellMaxAgeHours_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptdisplay");
      final int _cursorIndexOfMaxGapMeters_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptdistance");
      final int _cursorIndexOfStartWindow_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptdownloaded");
      final int _cursorIndexOfContinue_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptelemental_rpt");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "rptembolden");
      final int _cursorIndexOfFileLines = CursorUtil.getColumnIndexOrThrow(_cursor, "rptendnote");
      final int _cursorIndexOfFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rptenigma");
      final int _cursorIndexOfLogsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "rptexegete");
      final int _cursorIndexOfMaxLines = CursorUtil.getColumnIndexOrThrow(_cursor, "rptfinished");
      final int _cursorIndexOfRetentionDays = CursorUtil.getColumnIndexOrThrow(_cursor, "rptfire_off");
      final int _cursorIndexOfMaxSizeMb = CursorUtil.getColumnIndexOrThrow(_cursor, "rptlocked");
      final int _cursorIndexOfRetentionMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "rptpermission");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "rptexplicit");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "rptis_blocked");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "rptposition");
      final int _cursorIndexOfMaxCount = CursorUtil.getColumnIndexOrThrow(_cursor, "rptpositive");
      final int _cursorIndexOfEnabled_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerdrop_table_if_exists_messages");
      final int _cursorIndexOfSaveEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbeam");
      final int _cursorIndexOfReportRetryIntervalInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbearer_identifier");
      final int _cursorIndexOfWorkerIntervalInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "bearercablegram");
      final int _cursorIndexOfInitDelayMs = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbearer_meta");
      final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "bearercontains_meta");
      final int _cursorIndexOfTimeout_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbiliteral");
      final int _cursorIndexOfRetries = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerblackberry");
      final int _cursorIndexOfBackoffInitialMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerblink");
      final int _cursorIndexOfBackoffMaxMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerblock");
      final int _cursorIndexOfAccuracy_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbook");
      final int _cursorIndexOfMaxSizeKb = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbox");
      final int _cursorIndexOfEndpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerepexegesis");
      final int _cursorIndexOfMaxSizeMb_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerfigurative");
      final int _cursorIndexOfEnabled_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "supportdrop_table_if_exists_messages");
      final int _cursorIndexOfRtSupportID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportcalendar");
      final int _cursorIndexOfDevFbColor = CursorUtil.getColumnIndexOrThrow(_cursor, "supportresources");
      final int _cursorIndexOfCacheTimeUntilOldEntryDeletion = CursorUtil.getColumnIndexOrThrow(_cursor, "supportreminders");
      final int _cursorIndexOfFirstSessionDau = CursorUtil.getColumnIndexOrThrow(_cursor, "supportreply");
      final int _cursorIndexOfHasAcceptedGdpr = CursorUtil.getColumnIndexOrThrow(_cursor, "supportrunnable");
      final int _cursorIndexOfCdpaAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsend_for_sb");
      final int _cursorIndexOfMinLoadIntervalMs = CursorUtil.getColumnIndexOrThrow(_cursor, "loaderdrop_table_if_exists_messages");
      final int _cursorIndexOfThirdPartyCategoryIdKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "loaderdelimiters");
      final int _cursorIndexOfLoaderTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "loaderloader_file");
      final int _cursorIndexOfSyncOnlyFtueEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupdrop_table_if_exists_messages");
      final int _cursorIndexOfNotifySyncInited = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupmachine");
      final int _cursorIndexOfMainProcessSyncTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupmangle");
      final int _cursorIndexOfMaxRetryTimeSecs = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupemoji_types");
      final int _cursorIndexOfBatchSize = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplecture");
      final int _cursorIndexOfDebounceTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplegend");
      final int _cursorIndexOfRetentionDays_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupletterer");
      final int _cursorIndexOfForceSyncVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplettering");
      final int _cursorIndexOfCdpaProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplineage");
      final int _cursorIndexOfShouldUseMain = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplineation");
      final int _cursorIndexOfMinTimeBetweenIncidentSyncMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplithograph");
      final int _cursorIndexOfBasePath = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplookup_identifier");
      final int _cursorIndexOfWhoZipApiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplookup_meta");
      final int _cursorIndexOfIsSamsungAccountAccessSAApiEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupmanual");
      final int _cursorIndexOfSamsungAccountAuthDelayMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupoverlay");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupreason");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuprepeat");
      final int _cursorIndexOfEnabled_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "imagedrop_table_if_exists_messages");
      final int _cursorIndexOfMax_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "imageemoji");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "imagefile_hash");
      final int _cursorIndexOfTimeoutMs = CursorUtil.getColumnIndexOrThrow(_cursor, "imageimage_size");
      CellRecord _result;
      // moveToFirst returns false on an empty result, and that is the only path that leaves
      // _result null. With LIMIT 1 there is at most one row to map.
      if (_cursor.moveToFirst()) {
        final long _tmpAppAlarmMax;
        // app_alarm_max and app_dau are read as primitive longs with no null check. Unlike
        // app_session, they always reach the CellRecord as plain numbers.
        _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
        final long _tmpAppDau;
        _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
        final String _tmpAppSession;
        // Of the three top-level columns, app_session is the only one whose NULL is kept as a Java
        // null.
        if (_cursor.isNull(_cursorIndexOfAppSession)) {
          _tmpAppSession = null;
        } else {
          _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
        }
        // An embedded object is null only when all of its columns are null.
        final CacheKey _tmpIds;
        // Example: photoabbreviate holding "a" with photoabovesaid NULL fails the all-null test,
        // so CacheKey("a", null) is built. With both columns NULL, no CacheKey is created and the
        // record gets null.
        if (! (_cursor.isNull(_cursorIndexOfCdoId) && _cursor.isNull(_cursorIndexOfCdoAbtest))) {
          final String _tmpCdoId;
          if (_cursor.isNull(_cursorIndexOfCdoId)) {
            _tmpCdoId = null;
          } else {
            _tmpCdoId = _cursor.getString(_cursorIndexOfCdoId);
          }
          final String _tmpCdoAbtest;
          if (_cursor.isNull(_cursorIndexOfCdoAbtest)) {
            _tmpCdoAbtest = null;
          } else {
            _tmpCdoAbtest = _cursor.getString(_cursorIndexOfCdoAbtest);
          }
          _tmpIds = new CacheKey(_tmpCdoId,_tmpCdoAbtest);
        } else {
          _tmpIds = null;
        }
        final FlagConfig _tmpCallerId;
        // FlagConfig has a single column, so it exists exactly when
        // parceldrop_table_if_exists_messages is non-null. Its flag is true for any nonzero value:
        // a stored 2 becomes true and a stored 0 becomes false.
        if (! _cursor.isNull(_cursorIndexOfCallerIdEnabled)) {
          final boolean _tmpEnabled;
          _tmpEnabled = _cursor.getInt(_cursorIndexOfCallerIdEnabled) != 0;
          _tmpCallerId = new FlagConfig(_tmpEnabled);
        } else {
          _tmpCallerId = null;
        }
        final FilterConfig _tmpEmbedded;
        // Of the four reader columns, only readerextra keeps a null.
        // readerdrop_table_if_exists_messages (as a boolean), readeraccepted (as an int) and
        // readererror (as a long) are read as primitives. If only readerextra is set, those three
        // reach FilterConfig as whatever the cursor yields for a NULL column.
        if (! (_cursor.isNull(_cursorIndexOfEmbeddedEnabled) && _cursor.isNull(_cursorIndexOfEmbeddedCacheMax) && _cursor.isNull(_cursorIndexOfEmbeddedDistanceMaxMeters) && _cursor.isNull(_cursorIndexOfEmbeddedTimeMaxMillis))) {
          final boolean _tmpEnabled_1;
          _tmpEnabled_1 = _cursor.getInt(_cursorIndexOfEmbeddedEnabled) != 0;
          final int _tmpCacheMax;
          _tmpCacheMax = _cursor.getInt(_cursorIndexOfEmbeddedCacheMax);
          final String _tmpDistanceMaxMeters;
          if (_cursor.isNull(_cursorIndexOfEmbeddedDistanceMaxMeters)) {
            _tmpDistanceMaxMeters = null;
          } else {
            _tmpDistanceMaxMeters = _cursor.getString(_cursorIndexOfEmbeddedDistanceMaxMeters);
          }
          final long _tmpTimeMaxMillis;
          _tmpTimeMaxMillis = _cursor.getLong(_cursorIndexOfEmbeddedTimeMaxMillis);
          _tmpEmbedded = new FilterConfig(_tmpEnabled_1,_tmpCacheMax,_tmpDistanceMaxMeters,_tmpTimeMaxMillis);
        } else {
          _tmpEmbedded = null;
        }
        final AppMetadata _tmpMobileLookup;
        // AppMetadata covers eleven single_msg columns. single_msgimpetuoso and single_msgappId
        // are strings that keep nulls, and the first column becomes a boolean. single_msgfence and
        // single_msgmsg_imgage are read as int, and the other six as long.
        if (! (_cursor.isNull(_cursorIndexOfEnabled) && _cursor.isNull(_cursorIndexOfMax) && _cursor.isNull(_cursorIndexOfCacheTime) && _cursor.isNull(_cursorIndexOfIntervalDistance) && _cursor.isNull(_cursorIndexOfIntervalAccuracy) && _cursor.isNull(_cursorIndexOfTimeout) && _cursor.isNull(_cursorIndexOfCellMaxSize) && _cursor.isNull(_cursorIndexOfCellMaxAgeHours) && _cursor.isNull(_cursorIndexOfMaxGapMeters) && _cursor.isNull(_cursorIndexOfStartWindow) && _cursor.isNull(_cursorIndexOfContinue))) {
          final boolean _tmpEnabled_2;
          _tmpEnabled_2 = _cursor.getInt(_cursorIndexOfEnabled) != 0;
          final long _tmpMax;
          _tmpMax = _cursor.getLong(_cursorIndexOfMax);
          final long _tmpCacheTime;
          _tmpCacheTime = _cursor.getLong(_cursorIndexOfCacheTime);
          final long _tmpIntervalDistance;
          _tmpIntervalDistance = _cursor.getLong(_cursorIndexOfIntervalDistance);
          final int _tmpIntervalAccuracy;
          _tmpIntervalAccuracy = _cursor.getInt(_cursorIndexOfIntervalAccuracy);
          final long _tmpTimeout;
          _tmpTimeout = _cursor.getLong(_cursorIndexOfTimeout);
          final long _tmpCellMaxSize;
          _tmpCellMaxSize = _cursor.getLong(_cursorIndexOfCellMaxSize);
          final long _tmpCellMaxAgeHours;
          _tmpCellMaxAgeHours = _cursor.getLong(_cursorIndexOfCellMaxAgeHours);
          final int _tmpMaxGapMeters;
          _tmpMaxGapMeters = _cursor.getInt(_cursorIndexOfMaxGapMeters);
          final String _tmpStartWindow;
          if (_cursor.isNull(_cursorIndexOfStartWindow)) {
            _tmpStartWindow = null;
          } else {
            _tmpStartWindow = _cursor.getString(_cursorIndexOfStartWindow);
          }
          final String _tmpContinue;
          if (_cursor.isNull(_cursorIndexOfContinue)) {
            _tmpContinue = null;
          } else {
            _tmpContinue = _cursor.getString(_cursorIndexOfContinue);
          }
          // The arguments are positional and follow the read order above. The compiler cannot tell
          // the six longs apart, so swapping two of them would compile and silently put values
          // into the wrong fields.
          _tmpMobileLookup = new AppMetadata(_tmpEnabled_2,_tmpMax,_tmpCacheTime,_tmpIntervalDistance,_tmpIntervalAccuracy,_tmpTimeout,_tmpCellMaxSize,_tmpCellMaxAgeHours,_tmpMaxGapMeters,_tmpStartWindow,_tmpContinue);
        } else {
          _tmpMobileLookup = null;
        }
        final LocationConfig _tmpLocationCollector;
        // LocationConfig is the largest group, with twenty-three rpt columns. Adding or removing
        // one of its columns means changing this test, the reads and the constructor call
        // together, and the same block is repeated in findByStatus and findByKey.
        if (! (_cursor.isNull(_cursorIndexOfEnabled_1) && _cursor.isNull(_cursorIndexOfMax_1) && _cursor.isNull(_cursorIndexOfCacheTime_1) && _cursor.isNull(_cursorIndexOfIntervalDistance_1) && _cursor.isNull(_cursorIndexOfIntervalAccuracy_1) && _cursor.isNull(_cursorIndexOfTimeout_1) && _cursor.isNull(_cursorIndexOfCellMaxSize_1) && _cursor.isNull(_cursorIndexOfCellMaxAgeHours_1) && _cursor.isNull(_cursorIndexOfMaxGapMeters_1) && _cursor.isNull(_cursorIndexOfStartWindow_1) && _cursor.isNull(_cursorIndexOfContinue_1) && _cursor.isNull(_cursorIndexOfFileSize) && _cursor.isNull(_cursorIndexOfFileLines) && _cursor.isNull(_cursorIndexOfFileDate) && _cursor.isNull(_cursorIndexOfLogsEnabled) && _cursor.isNull(_cursorIndexOfMaxLines) && _cursor.isNull(_cursorIndexOfRetentionDays) && _cursor.isNull(_cursorIndexOfMaxSizeMb) && _cursor.isNull(_cursorIndexOfRetentionMillis) && _cursor.isNull(_cursorIndexOfPeriod) && _cursor.isNull(_cursorIndexOfAccuracy) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfMaxCount))) {
          final boolean _tmpEnabled_3;
          _tmpEnabled_3 = _cursor.getInt(_cursorIndexOfEnabled_1) != 0;
          final long _tmpMax_1;
          _tmpMax_1 = _cursor.getLong(_cursorIndexOfMax_1);
          final boolean _tmpEnabled_4;
          // rptexcision is decoded as a boolean and passed third to LocationConfig, between two
          // longs; a stored 1 becomes true.
          _tmpEnabled_4 = _cursor.getInt(_cursorIndexOfCacheTime_1) != 0;
          final long _tmpIntervalDistance_1;
          _tmpIntervalDistance_1 = _cursor.getLong(_cursorIndexOfIntervalDistance_1);
          final long _tmpIntervalAccuracy_1;
          _tmpIntervalAccuracy_1 = _cursor.getLong(_cursorIndexOfIntervalAccuracy_1);
          final long _tmpTimeout_1;
          _tmpTimeout_1 = _cursor.getLong(_cursorIndexOfTimeout_1);
          final float _tmpCellMaxSize_1;
          // rptdaily, rptenigma and rptfinished are read with getFloat, so a stored value keeps
          // only float precision, about seven significant digits, on its way into LocationConfig.
          _tmpCellMaxSize_1 = _cursor.getFloat(_cursorIndexOfCellMaxSize_1);
          final int _tmpCellMaxAgeHours_1;
          _tmpCellMaxAgeHours_1 = _cursor.getInt(_cursorIndexOfCellMaxAgeHours_1);
          final long _tmpMaxGapMeters_1;
          _tmpMaxGapMeters_1 = _cursor.getLong(_cursorIndexOfMaxGapMeters_1);
          final long _tmpStartWindow_1;
          _tmpStartWindow_1 = _cursor.getLong(_cursorIndexOfStartWindow_1);
          final Integer _tmpContinue_1;
          // rptelemental_rpt and rptembolden are read into a boxed Integer and Long so that NULL
          // survives as null. The other twenty-one rpt columns are read as primitives with no null
          // check.
          if (_cursor.isNull(_cursorIndexOfContinue_1)) {
            _tmpContinue_1 = null;
          } else {
            _tmpContinue_1 = _cursor.getInt(_cursorIndexOfContinue_1);
          }
          final Long _tmpFileSize;
          if (_cursor.isNull(_cursorIndexOfFileSize)) {
            _tmpFileSize = null;
          } else {
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
          }
          final long _tmpFileLines;
          _tmpFileLines = _cursor.getLong(_cursorIndexOfFileLines);
          final float _tmpFileDate;
          _tmpFileDate = _cursor.getFloat(_cursorIndexOfFileDate);
          final long _tmpLogsEnabled;
          _tmpLogsEnabled = _cursor.getLong(_cursorIndexOfLogsEnabled);
          final float _tmpMaxLines;
          _tmpMaxLines = _cursor.getFloat(_cursorIndexOfMaxLines);
          final long _tmpRetentionDays;
          _tmpRetentionDays = _cursor.getLong(_cursorIndexOfRetentionDays);
          final int _tmpMaxSizeMb;
          _tmpMaxSizeMb = _cursor.getInt(_cursorIndexOfMaxSizeMb);
          final boolean _tmpEnabled_5;
          final int _tmp;
          // rptpermission goes through the int _tmp and becomes true for any nonzero value. It is
          // the third boolean in this group, after rptdrop_table_if_exists_messages and
          // rptexcision.
          _tmp = _cursor.getInt(_cursorIndexOfRetentionMillis);
          _tmpEnabled_5 = _tmp != 0;
          final long _tmpPeriod;
          _tmpPeriod = _cursor.getLong(_cursorIndexOfPeriod);
          final long _tmpAccuracy;
          _tmpAccuracy = _cursor.getLong(_cursorIndexOfAccuracy);
          final int _tmpPriority;
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
          final long _tmpMaxCount;
          _tmpMaxCount = _cursor.getLong(_cursorIndexOfMaxCount);
          // In this constructor call, the three floats sit in the seventh, fourteenth and
          // sixteenth positions. The booleans are in the first, third and nineteenth. The boxed
          // Integer and Long are in the eleventh and twelfth.
          _tmpLocationCollector = new LocationConfig(_tmpEnabled_3,_tmpMax_1,_tmpEnabled_4,_tmpIntervalDistance_1,_tmpIntervalAccuracy_1,_tmpTimeout_1,_tmpCellMaxSize_1,_tmpCellMaxAgeHours_1,_tmpMaxGapMeters_1,_tmpStartWindow_1,_tmpContinue_1,_tmpFileSize,_tmpFileLines,_tmpFileDate,_tmpLogsEnabled,_tmpMaxLines,_tmpRetentionDays,_tmpMaxSizeMb,_tmpEnabled_5,_tmpPeriod,_tmpAccuracy,_tmpPriority,_tmpMaxCount);
        } else {
          _tmpLocationCollector = null;
        }
        final AppConfig _tmpImageDelivery;
        // AppConfig spans the fourteen bearer columns. bearerepexegesis is the only one
        // null-checked individually.
        if (! (_cursor.isNull(_cursorIndexOfEnabled_2) && _cursor.isNull(_cursorIndexOfSaveEnabled) && _cursor.isNull(_cursorIndexOfReportRetryIntervalInSeconds) && _cursor.isNull(_cursorIndexOfWorkerIntervalInSeconds) && _cursor.isNull(_cursorIndexOfInitDelayMs) && _cursor.isNull(_cursorIndexOfInterval) && _cursor.isNull(_cursorIndexOfTimeout_2) && _cursor.isNull(_cursorIndexOfRetries) && _cursor.isNull(_cursorIndexOfBackoffInitialMillis) && _cursor.isNull(_cursorIndexOfBackoffMaxMillis) && _cursor.isNull(_cursorIndexOfAccuracy_1) && _cursor.isNull(_cursorIndexOfMaxSizeKb) && _cursor.isNull(_cursorIndexOfEndpoint) && _cursor.isNull(_cursorIndexOfMaxSizeMb_1))) {
          final boolean _tmpEnabled_6;
          final int _tmp_1;
          // bearerdrop_table_if_exists_messages and bearerbeam are the first two AppConfig
          // arguments, and both are decoded from an int as nonzero-means-true.
          _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled_2);
          _tmpEnabled_6 = _tmp_1 != 0;
          final boolean _tmpSaveEnabled;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfSaveEnabled);
          _tmpSaveEnabled = _tmp_2 != 0;
          final long _tmpReportRetryIntervalInSeconds;
          _tmpReportRetryIntervalInSeconds = _cursor.getLong(_cursorIndexOfReportRetryIntervalInSeconds);
          // bearercablegram is decoded as a boolean (nonzero is true) and passed fourth to
          // AppConfig, between two long values.
          final boolean _tmpWorkerIntervalInSeconds;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfWorkerIntervalInSeconds);
          _tmpWorkerIntervalInSeconds = _tmp_3 != 0;
          final long _tmpInitDelayMs;
          _tmpInitDelayMs = _cursor.getLong(_cursorIndexOfInitDelayMs);
          final long _tmpInterval;
          _tmpInterval = _cursor.getLong(_cursorIndexOfInterval);
          final long _tmpTimeout_2;
          _tmpTimeout_2 = _cursor.getLong(_cursorIndexOfTimeout_2);
          final int _tmpRetries;
          // bearerblackberry and bearerblock are read through getInt, so their stored values must
          // fit in an int. bearerbook is read through getFloat. The other bearer numbers are
          // longs.
          _tmpRetries = _cursor.getInt(_cursorIndexOfRetries);
          final long _tmpBackoffInitialMillis;
          _tmpBackoffInitialMillis = _cursor.getLong(_cursorIndexOfBackoffInitialMillis);
          final int _tmpBackoffMaxMillis;
          _tmpBackoffMaxMillis = _cursor.getInt(_cursorIndexOfBackoffMaxMillis);
          final float _tmpAccuracy_1;
          _tmpAccuracy_1 = _cursor.getFloat(_cursorIndexOfAccuracy_1);
          final long _tmpMaxSizeKb;
          _tmpMaxSizeKb = _cursor.getLong(_cursorIndexOfMaxSizeKb);
          final String _tmpEndpoint;
          if (_cursor.isNull(_cursorIndexOfEndpoint)) {
            _tmpEndpoint = null;
          } else {
            _tmpEndpoint = _cursor.getString(_cursorIndexOfEndpoint);
          }
          final long _tmpMaxSizeMb_1;
          _tmpMaxSizeMb_1 = _cursor.getLong(_cursorIndexOfMaxSizeMb_1);
          // There are fourteen positional arguments, in read order. The boolean taken from
          // bearercablegram sits fourth, and a swap with a neighbouring long would not compile. A
          // swap between two of the longs would compile.
          _tmpImageDelivery = new AppConfig(_tmpEnabled_6,_tmpSaveEnabled,_tmpReportRetryIntervalInSeconds,_tmpWorkerIntervalInSeconds,_tmpInitDelayMs,_tmpInterval,_tmpTimeout_2,_tmpRetries,_tmpBackoffInitialMillis,_tmpBackoffMaxMillis,_tmpAccuracy_1,_tmpMaxSizeKb,_tmpEndpoint,_tmpMaxSizeMb_1);
        } else {
          _tmpImageDelivery = null;
        }
        final Settings2 _tmpSync;
        // Settings2 spans seven support columns. Four of them are decoded as booleans:
        // supportdrop_table_if_exists_messages, supportresources, supportrunnable and
        // supportsend_for_sb.
        if (! (_cursor.isNull(_cursorIndexOfEnabled_3) && _cursor.isNull(_cursorIndexOfRtSupportID) && _cursor.isNull(_cursorIndexOfDevFbColor) && _cursor.isNull(_cursorIndexOfCacheTimeUntilOldEntryDeletion) && _cursor.isNull(_cursorIndexOfFirstSessionDau) && _cursor.isNull(_cursorIndexOfHasAcceptedGdpr) && _cursor.isNull(_cursorIndexOfCdpaAssetId))) {
          final boolean _tmpEnabled_7;
          _tmpEnabled_7 = _cursor.getInt(_cursorIndexOfEnabled_3) != 0;
          final long _tmpRtSupportID;
          _tmpRtSupportID = _cursor.getLong(_cursorIndexOfRtSupportID);
          final boolean _tmpDevFbColor;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfDevFbColor);
          _tmpDevFbColor = _tmp_4 != 0;
          final int _tmpCacheTimeUntilOldEntryDeletion;
          // supportreminders is the one int in Settings2. supportcalendar and supportreply are
          // longs. No support column is null-checked on its own, so a Settings2 that is built has
          // no null fields.
          _tmpCacheTimeUntilOldEntryDeletion = _cursor.getInt(_cursorIndexOfCacheTimeUntilOldEntryDeletion);
          final long _tmpFirstSessionDau;
          _tmpFirstSessionDau = _cursor.getLong(_cursorIndexOfFirstSessionDau);
          final boolean _tmpHasAcceptedGdpr;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfHasAcceptedGdpr);
          _tmpHasAcceptedGdpr = _tmp_5 != 0;
          final boolean _tmpCdpaAssetId;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfCdpaAssetId);
          _tmpCdpaAssetId = _tmp_6 != 0;
          _tmpSync = new Settings2(_tmpEnabled_7,_tmpRtSupportID,_tmpDevFbColor,_tmpCacheTimeUntilOldEntryDeletion,_tmpFirstSessionDau,_tmpHasAcceptedGdpr,_tmpCdpaAssetId);
        } else {
          _tmpSync = null;
        }
        final SyncConfig _tmpThirdPartyAddressLoader;
        // SyncConfig spans three loader columns. The first is a boolean flag and the other two
        // are longs.
        if (! (_cursor.isNull(_cursorIndexOfMinLoadIntervalMs) && _cursor.isNull(_cursorIndexOfThirdPartyCategoryIdKeys) && _cursor.isNull(_cursorIndexOfLoaderTimeout))) {
          final boolean _tmpLoaderEnabled;
          _tmpLoaderEnabled = _cursor.getInt(_cursorIndexOfMinLoadIntervalMs) != 0;
          final long _tmpDelimiters;
          _tmpDelimiters = _cursor.getLong(_cursorIndexOfThirdPartyCategoryIdKeys);
          final long _tmpLoaderFile;
          _tmpLoaderFile = _cursor.getLong(_cursorIndexOfLoaderTimeout);
          // Example: loaderdrop_table_if_exists_messages stored as 0 with both other loader
          // columns NULL still builds a SyncConfig, because one column is non-null. Its flag is
          // false, and the two longs come from NULL columns.
          _tmpThirdPartyAddressLoader = new SyncConfig(_tmpLoaderEnabled,_tmpDelimiters,_tmpLoaderFile);
        } else {
          _tmpThirdPartyAddressLoader = null;
        }
        final LookupConfig _tmpLookup;
        // LookupConfig spans seventeen lookup columns. lookupdrop_table_if_exists_messages and
        // lookupmangle become booleans in the first and third positions, and the other fifteen are
        // longs. None is null-checked on its own, so the group is absent only when all seventeen
        // are NULL.
        if (! (_cursor.isNull(_cursorIndexOfSyncOnlyFtueEnabled) && _cursor.isNull(_cursorIndexOfNotifySyncInited) && _cursor.isNull(_cursorIndexOfMainProcessSyncTimeout) && _cursor.isNull(_cursorIndexOfMaxRetryTimeSecs) && _cursor.isNull(_cursorIndexOfBatchSize) && _cursor.isNull(_cursorIndexOfDebounceTimeMs) && _cursor.isNull(_cursorIndexOfRetentionDays_1) && _cursor.isNull(_cursorIndexOfForceSyncVersion) && _cursor.isNull(_cursorIndexOfCdpaProvider) && _cursor.isNull(_cursorIndexOfShouldUseMain) && _cursor.isNull(_cursorIndexOfMinTimeBetweenIncidentSyncMs) && _cursor.isNull(_cursorIndexOfBasePath) && _cursor.isNull(_cursorIndexOfWhoZipApiKey) && _cursor.isNull(_cursorIndexOfIsSamsungAccountAccessSAApiEnabled) && _cursor.isNull(_cursorIndexOfSamsungAccountAuthDelayMs) && _cursor.isNull(_cursorIndexOfReason) && _cursor.isNull(_cursorIndexOfRepeat))) {
          final boolean _tmpLookupEnabled;
          _tmpLookupEnabled = _cursor.getInt(_cursorIndexOfSyncOnlyFtueEnabled) != 0;
          final long _tmpMachine;
          _tmpMachine = _cursor.getLong(_cursorIndexOfNotifySyncInited);
          final boolean _tmpMangle;
          _tmpMangle = _cursor.getInt(_cursorIndexOfMainProcessSyncTimeout) != 0;
          final long _tmpEmojiTypes;
          _tmpEmojiTypes = _cursor.getLong(_cursorIndexOfMaxRetryTimeSecs);
          final long _tmpLecture;
          _tmpLecture = _cursor.getLong(_cursorIndexOfBatchSize);
          final long _tmpLegend;
          _tmpLegend = _cursor.getLong(_cursorIndexOfDebounceTimeMs);
          final long _tmpLetterer;
          _tmpLetterer = _cursor.getLong(_cursorIndexOfRetentionDays_1);
          final long _tmpLettering;
          _tmpLettering = _cursor.getLong(_cursorIndexOfForceSyncVersion);
          final long _tmpLineage;
          _tmpLineage = _cursor.getLong(_cursorIndexOfCdpaProvider);
          final long _tmpLineation;
          _tmpLineation = _cursor.getLong(_cursorIndexOfShouldUseMain);
          final long _tmpLithograph;
          _tmpLithograph = _cursor.getLong(_cursorIndexOfMinTimeBetweenIncidentSyncMs);
          final long _tmpLookupIdentifier;
          _tmpLookupIdentifier = _cursor.getLong(_cursorIndexOfBasePath);
          final long _tmpLookupMeta;
          _tmpLookupMeta = _cursor.getLong(_cursorIndexOfWhoZipApiKey);
          final long _tmpManual;
          _tmpManual = _cursor.getLong(_cursorIndexOfIsSamsungAccountAccessSAApiEnabled);
          final long _tmpOverlay;
          _tmpOverlay = _cursor.getLong(_cursorIndexOfSamsungAccountAuthDelayMs);
          final long _tmpReason;
          _tmpReason = _cursor.getLong(_cursorIndexOfReason);
          final long _tmpRepeat;
          _tmpRepeat = _cursor.getLong(_cursorIndexOfRepeat);
          _tmpLookup = new LookupConfig(_tmpLookupEnabled,_tmpMachine,_tmpMangle,_tmpEmojiTypes,_tmpLecture,_tmpLegend,_tmpLetterer,_tmpLettering,_tmpLineage,_tmpLineation,_tmpLithograph,_tmpLookupIdentifier,_tmpLookupMeta,_tmpManual,_tmpOverlay,_tmpReason,_tmpRepeat);
        } else {
          _tmpLookup = null;
        }
        final ParsedConfig _tmpThirdPartyImageLoader;
        // ParsedConfig has one boolean followed by three strings, and each string is null-checked
        // separately. A group with only imagefile_hash set still yields a ParsedConfig whose other
        // strings are null.
        if (! (_cursor.isNull(_cursorIndexOfEnabled_4) && _cursor.isNull(_cursorIndexOfMax_2) && _cursor.isNull(_cursorIndexOfTtl) && _cursor.isNull(_cursorIndexOfTimeoutMs))) {
          final boolean _tmpImageEnabled;
          // imagedrop_table_if_exists_messages is read as an int without its own null check. A
          // ParsedConfig that exists only because imageemoji is set gets a flag decoded from the
          // cursor's value for NULL.
          _tmpImageEnabled = _cursor.getInt(_cursorIndexOfEnabled_4) != 0;
          final String _tmpEmoji;
          if (_cursor.isNull(_cursorIndexOfMax_2)) {
            _tmpEmoji = null;
          } else {
            _tmpEmoji = _cursor.getString(_cursorIndexOfMax_2);
          }
          final String _tmpFileHash;
          if (_cursor.isNull(_cursorIndexOfTtl)) {
            _tmpFileHash = null;
          } else {
            _tmpFileHash = _cursor.getString(_cursorIndexOfTtl);
          }
          final String _tmpImageSize;
          if (_cursor.isNull(_cursorIndexOfTimeoutMs)) {
            _tmpImageSize = null;
          } else {
            _tmpImageSize = _cursor.getString(_cursorIndexOfTimeoutMs);
          }
          _tmpThirdPartyImageLoader = new ParsedConfig(_tmpImageEnabled,_tmpEmoji,_tmpFileHash,_tmpImageSize);
        } else {
          _tmpThirdPartyImageLoader = null;
        }
        // The CellRecord is built positionally: the three top-level values, then the ten groups in
        // the order they were read. Any of the ten groups can be null here.
        _result = new CellRecord(_tmpAppAlarmMax,_tmpAppDau,_tmpAppSession,_tmpIds,_tmpCallerId,_tmpEmbedded,_tmpMobileLookup,_tmpLocationCollector,_tmpImageDelivery,_tmpSync,_tmpThirdPartyAddressLoader,_tmpLookup,_tmpThirdPartyImageLoader);
      } else {
        _result = null;
      }
      // The record returned is built entirely from copies taken out of the cursor, so closing the
      // cursor in the finally block does not affect it.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a column lookup or a read
      // throws. Each is done once per call, cursor first.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the statement held by deleteMmsReportBeforeDau with dau bound to its first parameter. It
   * returns the number of rows that executeUpdateDelete reports as changed. Binding happens before
   * the transaction opens, and execution happens inside it.
   */
  @Override
  public final int countById(long dau) {
    database.assertNotSuspendingTransaction();
    // The statement is acquired before beginTransaction. The release in the finally block pairs
    // with this acquire even when execution throws.
    final SupportSQLiteStatement _stmt = deleteMmsReportBeforeDau.acquire();
    _stmt.bindLong(1, dau);
    database.beginTransaction();
    try {
      // executeUpdateDelete returns the count of rows the statement changed, 0 when none matched.
      // That count is this method's result.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      // The release follows endTransaction in the same finally block, so the statement goes back
      // for reuse whether the execution committed or rolled back.
      deleteMmsReportBeforeDau.release(_stmt);
    }
  }

  @Override
  public final int deleteMany(ArrayList records) {
    return 0;
  }

  /**
   * Deletes the rows whose app_alarm_max equals one of the ids and returns how many were removed.
   * Example: ids [5, null, 9] build "IN (?,?,?)", bind 5, NULL and 9, and remove the rows holding
   * 5 and 9. In SQL, a comparison with NULL is never true, so the null entry matches nothing.
   */
  @Override
  public final int deleteAll(List ids) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM mms_report WHERE app_alarm_max IN (");
    // appendPlaceholders writes one ? per element, separated by commas; three ids give "?,?,?".
    // Because the SQL text depends on the list size, it is compiled afresh on every call.
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    final String _sql = _stringBuilder.append(")").toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    // The argument index begins at 1 and advances once per element, nulls included, so the nth
    // placeholder takes the nth element of ids.
    int _argIndex = 1;
    // This is an unchecked cast, so elements must be Long or null. Any other element type throws
    // ClassCastException during this loop, before the transaction starts, and nothing is deleted.
    for (Long _item : (List<Long>) ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The transaction opens only after every value has been bound. If executeUpdateDelete throws,
    // the transaction is not marked and the finally block rolls it back.
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public final int deleteById(long key) {
    return 0;
  }

  /**
   * Reads at most limit rows into a new list. With no ORDER BY, SQLite decides the order of the
   * rows and which ones a small limit keeps. Example: limit 2 on five rows gives two records,
   * limit 0 gives an empty list, and limit -1 gives all five.
   */
  @Override
  public final List findByStatus(int limit) {
    final String _sql = "SELECT * FROM mms_report LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The int limit is widened to a long for binding. SQLite applies it as the bound on how many
    // rows come back.
    _statement.bindLong(1, limit);
    database.assertNotSuspendingTransaction();
    // Same query call as in findById: no cursor copy and no cancellation signal. The cursor is
    // closed in the finally block after the loop.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // These lookups list the same eighty-nine literals as findById and findByKey. A column
      // renamed in one of the three must be renamed in all of them, or the methods will disagree
      // or throw.
      final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
      final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
      final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
      final int _cursorIndexOfCdoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photoabbreviate");
      final int _cursorIndexOfCdoAbtest = CursorUtil.getColumnIndexOrThrow(_cursor, "photoabovesaid");
      final int _cursorIndexOfCallerIdEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "parceldrop_table_if_exists_messages");
      final int _cursorIndexOfEmbeddedEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "readerdrop_table_if_exists_messages");
      final int _cursorIndexOfEmbeddedCacheMax = CursorUtil.getColumnIndexOrThrow(_cursor, "readeraccepted");
      final int _cursorIndexOfEmbeddedDistanceMaxMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "readerextra");
      final int _cursorIndexOfEmbeddedTimeMaxMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "readererror");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgdrop_table_if_exists_messages");
      final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgaddr");
      final int _cursorIndexOfCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgalarm");
      final int _cursorIndexOfIntervalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgalarm_msg");
      final int _cursorIndexOfIntervalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgfence");
      final int _cursorIndexOfTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msghelper");
      final int _cursorIndexOfCellMaxSize = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msginput");
      final int _cursorIndexOfCellMaxAgeHours = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msglanguage");
      final int _cursorIndexOfMaxGapMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgmsg_imgage");
      final int _cursorIndexOfStartWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgimpetuoso");
      final int _cursorIndexOfContinue = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgappId");
      final int _cursorIndexOfEnabled_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptdrop_table_if_exists_messages");
      final int _cursorIndexOfMax_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpterror");
      final int _cursorIndexOfCacheTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptexcision");
      final int _cursorIndexOfIntervalDistance_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptcapture");
      final int _cursorIndexOfIntervalAccuracy_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptconversation");
      final int _cursorIndexOfTimeout_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptconversations");
      final int _cursorIndexOfCellMaxSize_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptdaily");
      final int _cursorIndexOfCellMaxAgeHours_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptdisplay");
      final int _cursorIndexOfMaxGapMeters_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptdistance");
      final int _cursorIndexOfStartWindow_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptdownloaded");
      final int _cursorIndexOfContinue_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptelemental_rpt");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "rptembolden");
      final int _cursorIndexOfFileLines = CursorUtil.getColumnIndexOrThrow(_cursor, "rptendnote");
      final int _cursorIndexOfFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rptenigma");
      final int _cursorIndexOfLogsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "rptexegete");
      final int _cursorIndexOfMaxLines = CursorUtil.getColumnIndexOrThrow(_cursor, "rptfinished");
      final int _cursorIndexOfRetentionDays = CursorUtil.getColumnIndexOrThrow(_cursor, "rptfire_off");
      final int _cursorIndexOfMaxSizeMb = CursorUtil.getColumnIndexOrThrow(_cursor, "rptlocked");
      final int _cursorIndexOfRetentionMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "rptpermission");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "rptexplicit");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "rptis_blocked");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "rptposition");
      final int _cursorIndexOfMaxCount = CursorUtil.getColumnIndexOrThrow(_cursor, "rptpositive");
      final int _cursorIndexOfEnabled_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerdrop_table_if_exists_messages");
      final int _cursorIndexOfSaveEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbeam");
      final int _cursorIndexOfReportRetryIntervalInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbearer_identifier");
      final int _cursorIndexOfWorkerIntervalInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "bearercablegram");
      final int _cursorIndexOfInitDelayMs = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbearer_meta");
      final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "bearercontains_meta");
      final int _cursorIndexOfTimeout_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbiliteral");
      final int _cursorIndexOfRetries = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerblackberry");
      final int _cursorIndexOfBackoffInitialMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerblink");
      final int _cursorIndexOfBackoffMaxMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerblock");
      final int _cursorIndexOfAccuracy_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbook");
      final int _cursorIndexOfMaxSizeKb = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbox");
      final int _cursorIndexOfEndpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerepexegesis");
      final int _cursorIndexOfMaxSizeMb_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerfigurative");
      final int _cursorIndexOfEnabled_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "supportdrop_table_if_exists_messages");
      final int _cursorIndexOfRtSupportID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportcalendar");
      final int _cursorIndexOfDevFbColor = CursorUtil.getColumnIndexOrThrow(_cursor, "supportresources");
      final int _cursorIndexOfCacheTimeUntilOldEntryDeletion = CursorUtil.getColumnIndexOrThrow(_cursor, "supportreminders");
      final int _cursorIndexOfFirstSessionDau = CursorUtil.getColumnIndexOrThrow(_cursor, "supportreply");
      final int _cursorIndexOfHasAcceptedGdpr = CursorUtil.getColumnIndexOrThrow(_cursor, "supportrunnable");
      final int _cursorIndexOfCdpaAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsend_for_sb");
      final int _cursorIndexOfMinLoadIntervalMs = CursorUtil.getColumnIndexOrThrow(_cursor, "loaderdrop_table_if_exists_messages");
      final int _cursorIndexOfThirdPartyCategoryIdKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "loaderdelimiters");
      final int _cursorIndexOfLoaderTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "loaderloader_file");
      final int _cursorIndexOfSyncOnlyFtueEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupdrop_table_if_exists_messages");
      final int _cursorIndexOfNotifySyncInited = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupmachine");
      final int _cursorIndexOfMainProcessSyncTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupmangle");
      final int _cursorIndexOfMaxRetryTimeSecs = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupemoji_types");
      final int _cursorIndexOfBatchSize = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplecture");
      final int _cursorIndexOfDebounceTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplegend");
      final int _cursorIndexOfRetentionDays_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupletterer");
      final int _cursorIndexOfForceSyncVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplettering");
      final int _cursorIndexOfCdpaProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplineage");
      final int _cursorIndexOfShouldUseMain = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplineation");
      final int _cursorIndexOfMinTimeBetweenIncidentSyncMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplithograph");
      final int _cursorIndexOfBasePath = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplookup_identifier");
      final int _cursorIndexOfWhoZipApiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplookup_meta");
      final int _cursorIndexOfIsSamsungAccountAccessSAApiEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupmanual");
      final int _cursorIndexOfSamsungAccountAuthDelayMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupoverlay");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupreason");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuprepeat");
      final int _cursorIndexOfEnabled_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "imagedrop_table_if_exists_messages");
      final int _cursorIndexOfMax_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "imageemoji");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "imagefile_hash");
      final int _cursorIndexOfTimeoutMs = CursorUtil.getColumnIndexOrThrow(_cursor, "imageimage_size");
      // The capacity taken from getCount avoids resizing while rows are added. The list comes back
      // empty, not null, when no rows match.
      final List<CellRecord> _result = new ArrayList<CellRecord>(_cursor.getCount());
      // A fresh cursor sits before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last row. One CellRecord is made per row.
      while (_cursor.moveToNext()) {
        final long _tmpAppAlarmMax;
        _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
        final long _tmpAppDau;
        _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
        final String _tmpAppSession;
        if (_cursor.isNull(_cursorIndexOfAppSession)) {
          _tmpAppSession = null;
        } else {
          _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
        }
        final CacheKey _tmpIds;
        // Nothing carries over from one row to the next. Each pass declares new finals, so a
        // CacheKey can be present on one row and null on the following one.
        if (! (_cursor.isNull(_cursorIndexOfCdoId) && _cursor.isNull(_cursorIndexOfCdoAbtest))) {
          final String _tmpCdoId;
          if (_cursor.isNull(_cursorIndexOfCdoId)) {
            _tmpCdoId = null;
          } else {
            _tmpCdoId = _cursor.getString(_cursorIndexOfCdoId);
          }
          final String _tmpCdoAbtest;
          if (_cursor.isNull(_cursorIndexOfCdoAbtest)) {
            _tmpCdoAbtest = null;
          } else {
            _tmpCdoAbtest = _cursor.getString(_cursorIndexOfCdoAbtest);
          }
          _tmpIds = new CacheKey(_tmpCdoId,_tmpCdoAbtest);
        } else {
          _tmpIds = null;
        }
        final FlagConfig _tmpCallerId;
        // A row whose parceldrop_table_if_exists_messages is 0 still gets a FlagConfig, with its
        // flag false, because 0 is not NULL.
        if (! _cursor.isNull(_cursorIndexOfCallerIdEnabled)) {
          final boolean _tmpEnabled;
          _tmpEnabled = _cursor.getInt(_cursorIndexOfCallerIdEnabled) != 0;
          _tmpCallerId = new FlagConfig(_tmpEnabled);
        } else {
          _tmpCallerId = null;
        }
        final FilterConfig _tmpEmbedded;
        // FilterConfig appears as soon as one of its four reader columns is non-null on the row.
        // For example, readererror set to 500 with the other three NULL gives a FilterConfig
        // carrying 500 and a null readerextra.
        if (! (_cursor.isNull(_cursorIndexOfEmbeddedEnabled) && _cursor.isNull(_cursorIndexOfEmbeddedCacheMax) && _cursor.isNull(_cursorIndexOfEmbeddedDistanceMaxMeters) && _cursor.isNull(_cursorIndexOfEmbeddedTimeMaxMillis))) {
          final boolean _tmpEnabled_1;
          _tmpEnabled_1 = _cursor.getInt(_cursorIndexOfEmbeddedEnabled) != 0;
          final int _tmpCacheMax;
          _tmpCacheMax = _cursor.getInt(_cursorIndexOfEmbeddedCacheMax);
          final String _tmpDistanceMaxMeters;
          if (_cursor.isNull(_cursorIndexOfEmbeddedDistanceMaxMeters)) {
            _tmpDistanceMaxMeters = null;
          } else {
            _tmpDistanceMaxMeters = _cursor.getString(_cursorIndexOfEmbeddedDistanceMaxMeters);
          }
          final long _tmpTimeMaxMillis;
          _tmpTimeMaxMillis = _cursor.getLong(_cursorIndexOfEmbeddedTimeMaxMillis);
          _tmpEmbedded = new FilterConfig(_tmpEnabled_1,_tmpCacheMax,_tmpDistanceMaxMeters,_tmpTimeMaxMillis);
        } else {
          _tmpEmbedded = null;
        }
        final AppMetadata _tmpMobileLookup;
        // The eleven-column test has to name exactly the columns read below. If a column were read
        // but left out of the test, a row with only that column set would lose its value, because
        // the group would come out null.
        if (! (_cursor.isNull(_cursorIndexOfEnabled) && _cursor.isNull(_cursorIndexOfMax) && _cursor.isNull(_cursorIndexOfCacheTime) && _cursor.isNull(_cursorIndexOfIntervalDistance) && _cursor.isNull(_cursorIndexOfIntervalAccuracy) && _cursor.isNull(_cursorIndexOfTimeout) && _cursor.isNull(_cursorIndexOfCellMaxSize) && _cursor.isNull(_cursorIndexOfCellMaxAgeHours) && _cursor.isNull(_cursorIndexOfMaxGapMeters) && _cursor.isNull(_cursorIndexOfStartWindow) && _cursor.isNull(_cursorIndexOfContinue))) {
          final boolean _tmpEnabled_2;
          _tmpEnabled_2 = _cursor.getInt(_cursorIndexOfEnabled) != 0;
          final long _tmpMax;
          _tmpMax = _cursor.getLong(_cursorIndexOfMax);
          final long _tmpCacheTime;
          _tmpCacheTime = _cursor.getLong(_cursorIndexOfCacheTime);
          final long _tmpIntervalDistance;
          _tmpIntervalDistance = _cursor.getLong(_cursorIndexOfIntervalDistance);
          final int _tmpIntervalAccuracy;
          _tmpIntervalAccuracy = _cursor.getInt(_cursorIndexOfIntervalAccuracy);
          final long _tmpTimeout;
          _tmpTimeout = _cursor.getLong(_cursorIndexOfTimeout);
          final long _tmpCellMaxSize;
          _tmpCellMaxSize = _cursor.getLong(_cursorIndexOfCellMaxSize);
          final long _tmpCellMaxAgeHours;
          _tmpCellMaxAgeHours = _cursor.getLong(_cursorIndexOfCellMaxAgeHours);
          final int _tmpMaxGapMeters;
          _tmpMaxGapMeters = _cursor.getInt(_cursorIndexOfMaxGapMeters);
          final String _tmpStartWindow;
          if (_cursor.isNull(_cursorIndexOfStartWindow)) {
            _tmpStartWindow = null;
          } else {
            _tmpStartWindow = _cursor.getString(_cursorIndexOfStartWindow);
          }
          final String _tmpContinue;
          if (_cursor.isNull(_cursorIndexOfContinue)) {
            _tmpContinue = null;
          } else {
            _tmpContinue = _cursor.getString(_cursorIndexOfContinue);
          }
          _tmpMobileLookup = new AppMetadata(_tmpEnabled_2,_tmpMax,_tmpCacheTime,_tmpIntervalDistance,_tmpIntervalAccuracy,_tmpTimeout,_tmpCellMaxSize,_tmpCellMaxAgeHours,_tmpMaxGapMeters,_tmpStartWindow,_tmpContinue);
        } else {
          _tmpMobileLookup = null;
        }
        final LocationConfig _tmpLocationCollector;
        // This twenty-three-column test matches the rpt columns read below. A value in rptpositive
        // alone is enough to build a LocationConfig whose other twenty-two fields come from NULL
        // columns.
        if (! (_cursor.isNull(_cursorIndexOfEnabled_1) && _cursor.isNull(_cursorIndexOfMax_1) && _cursor.isNull(_cursorIndexOfCacheTime_1) && _cursor.isNull(_cursorIndexOfIntervalDistance_1) && _cursor.isNull(_cursorIndexOfIntervalAccuracy_1) && _cursor.isNull(_cursorIndexOfTimeout_1) && _cursor.isNull(_cursorIndexOfCellMaxSize_1) && _cursor.isNull(_cursorIndexOfCellMaxAgeHours_1) && _cursor.isNull(_cursorIndexOfMaxGapMeters_1) && _cursor.isNull(_cursorIndexOfStartWindow_1) && _cursor.isNull(_cursorIndexOfContinue_1) && _cursor.isNull(_cursorIndexOfFileSize) && _cursor.isNull(_cursorIndexOfFileLines) && _cursor.isNull(_cursorIndexOfFileDate) && _cursor.isNull(_cursorIndexOfLogsEnabled) && _cursor.isNull(_cursorIndexOfMaxLines) && _cursor.isNull(_cursorIndexOfRetentionDays) && _cursor.isNull(_cursorIndexOfMaxSizeMb) && _cursor.isNull(_cursorIndexOfRetentionMillis) && _cursor.isNull(_cursorIndexOfPeriod) && _cursor.isNull(_cursorIndexOfAccuracy) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfMaxCount))) {
          final boolean _tmpEnabled_3;
          _tmpEnabled_3 = _cursor.getInt(_cursorIndexOfEnabled_1) != 0;
          final long _tmpMax_1;
          _tmpMax_1 = _cursor.getLong(_cursorIndexOfMax_1);
          final boolean _tmpEnabled_4;
          _tmpEnabled_4 = _cursor.getInt(_cursorIndexOfCacheTime_1) != 0;
          final long _tmpIntervalDistance_1;
          _tmpIntervalDistance_1 = _cursor.getLong(_cursorIndexOfIntervalDistance_1);
          final long _tmpIntervalAccuracy_1;
          _tmpIntervalAccuracy_1 = _cursor.getLong(_cursorIndexOfIntervalAccuracy_1);
          final long _tmpTimeout_1;
          _tmpTimeout_1 = _cursor.getLong(_cursorIndexOfTimeout_1);
          final float _tmpCellMaxSize_1;
          _tmpCellMaxSize_1 = _cursor.getFloat(_cursorIndexOfCellMaxSize_1);
          final int _tmpCellMaxAgeHours_1;
          _tmpCellMaxAgeHours_1 = _cursor.getInt(_cursorIndexOfCellMaxAgeHours_1);
          final long _tmpMaxGapMeters_1;
          _tmpMaxGapMeters_1 = _cursor.getLong(_cursorIndexOfMaxGapMeters_1);
          final long _tmpStartWindow_1;
          _tmpStartWindow_1 = _cursor.getLong(_cursorIndexOfStartWindow_1);
          final Integer _tmpContinue_1;
          if (_cursor.isNull(_cursorIndexOfContinue_1)) {
            _tmpContinue_1 = null;
          } else {
            _tmpContinue_1 = _cursor.getInt(_cursorIndexOfContinue_1);
          }
          final Long _tmpFileSize;
          if (_cursor.isNull(_cursorIndexOfFileSize)) {
            _tmpFileSize = null;
          } else {
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
          }
          final long _tmpFileLines;
          _tmpFileLines = _cursor.getLong(_cursorIndexOfFileLines);
          final float _tmpFileDate;
          _tmpFileDate = _cursor.getFloat(_cursorIndexOfFileDate);
          final long _tmpLogsEnabled;
          _tmpLogsEnabled = _cursor.getLong(_cursorIndexOfLogsEnabled);
          final float _tmpMaxLines;
          _tmpMaxLines = _cursor.getFloat(_cursorIndexOfMaxLines);
          final long _tmpRetentionDays;
          _tmpRetentionDays = _cursor.getLong(_cursorIndexOfRetentionDays);
          final int _tmpMaxSizeMb;
          _tmpMaxSizeMb = _cursor.getInt(_cursorIndexOfMaxSizeMb);
          final boolean _tmpEnabled_5;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfRetentionMillis);
          _tmpEnabled_5 = _tmp != 0;
          final long _tmpPeriod;
          _tmpPeriod = _cursor.getLong(_cursorIndexOfPeriod);
          final long _tmpAccuracy;
          _tmpAccuracy = _cursor.getLong(_cursorIndexOfAccuracy);
          final int _tmpPriority;
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
          final long _tmpMaxCount;
          _tmpMaxCount = _cursor.getLong(_cursorIndexOfMaxCount);
          _tmpLocationCollector = new LocationConfig(_tmpEnabled_3,_tmpMax_1,_tmpEnabled_4,_tmpIntervalDistance_1,_tmpIntervalAccuracy_1,_tmpTimeout_1,_tmpCellMaxSize_1,_tmpCellMaxAgeHours_1,_tmpMaxGapMeters_1,_tmpStartWindow_1,_tmpContinue_1,_tmpFileSize,_tmpFileLines,_tmpFileDate,_tmpLogsEnabled,_tmpMaxLines,_tmpRetentionDays,_tmpMaxSizeMb,_tmpEnabled_5,_tmpPeriod,_tmpAccuracy,_tmpPriority,_tmpMaxCount);
        } else {
          _tmpLocationCollector = null;
        }
        final AppConfig _tmpImageDelivery;
        // Same fourteen bearer columns as in findById. bearercablegram becomes a boolean, and
        // bearerblackberry and bearerblock go through getInt, so their values must fit in an int.
        if (! (_cursor.isNull(_cursorIndexOfEnabled_2) && _cursor.isNull(_cursorIndexOfSaveEnabled) && _cursor.isNull(_cursorIndexOfReportRetryIntervalInSeconds) && _cursor.isNull(_cursorIndexOfWorkerIntervalInSeconds) && _cursor.isNull(_cursorIndexOfInitDelayMs) && _cursor.isNull(_cursorIndexOfInterval) && _cursor.isNull(_cursorIndexOfTimeout_2) && _cursor.isNull(_cursorIndexOfRetries) && _cursor.isNull(_cursorIndexOfBackoffInitialMillis) && _cursor.isNull(_cursorIndexOfBackoffMaxMillis) && _cursor.isNull(_cursorIndexOfAccuracy_1) && _cursor.isNull(_cursorIndexOfMaxSizeKb) && _cursor.isNull(_cursorIndexOfEndpoint) && _cursor.isNull(_cursorIndexOfMaxSizeMb_1))) {
          final boolean _tmpEnabled_6;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled_2);
          _tmpEnabled_6 = _tmp_1 != 0;
          final boolean _tmpSaveEnabled;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfSaveEnabled);
          _tmpSaveEnabled = _tmp_2 != 0;
          final long _tmpReportRetryIntervalInSeconds;
          _tmpReportRetryIntervalInSeconds = _cursor.getLong(_cursorIndexOfReportRetryIntervalInSeconds);
          final boolean _tmpWorkerIntervalInSeconds;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfWorkerIntervalInSeconds);
          _tmpWorkerIntervalInSeconds = _tmp_3 != 0;
          final long _tmpInitDelayMs;
          _tmpInitDelayMs = _cursor.getLong(_cursorIndexOfInitDelayMs);
          final long _tmpInterval;
          _tmpInterval = _cursor.getLong(_cursorIndexOfInterval);
          final long _tmpTimeout_2;
          _tmpTimeout_2 = _cursor.getLong(_cursorIndexOfTimeout_2);
          final int _tmpRetries;
          _tmpRetries = _cursor.getInt(_cursorIndexOfRetries);
          final long _tmpBackoffInitialMillis;
          _tmpBackoffInitialMillis = _cursor.getLong(_cursorIndexOfBackoffInitialMillis);
          final int _tmpBackoffMaxMillis;
          _tmpBackoffMaxMillis = _cursor.getInt(_cursorIndexOfBackoffMaxMillis);
          final float _tmpAccuracy_1;
          _tmpAccuracy_1 = _cursor.getFloat(_cursorIndexOfAccuracy_1);
          final long _tmpMaxSizeKb;
          _tmpMaxSizeKb = _cursor.getLong(_cursorIndexOfMaxSizeKb);
          final String _tmpEndpoint;
          if (_cursor.isNull(_cursorIndexOfEndpoint)) {
            _tmpEndpoint = null;
          } else {
            _tmpEndpoint = _cursor.getString(_cursorIndexOfEndpoint);
          }
          final long _tmpMaxSizeMb_1;
          _tmpMaxSizeMb_1 = _cursor.getLong(_cursorIndexOfMaxSizeMb_1);
          _tmpImageDelivery = new AppConfig(_tmpEnabled_6,_tmpSaveEnabled,_tmpReportRetryIntervalInSeconds,_tmpWorkerIntervalInSeconds,_tmpInitDelayMs,_tmpInterval,_tmpTimeout_2,_tmpRetries,_tmpBackoffInitialMillis,_tmpBackoffMaxMillis,_tmpAccuracy_1,_tmpMaxSizeKb,_tmpEndpoint,_tmpMaxSizeMb_1);
        } else {
          _tmpImageDelivery = null;
        }
        final Settings2 _tmpSync;
        // Settings2 is present when any of its seven support columns is non-null. supportreminders
        // is read as an int, and the rest as longs or as booleans decoded from ints.
        if (! (_cursor.isNull(_cursorIndexOfEnabled_3) && _cursor.isNull(_cursorIndexOfRtSupportID) && _cursor.isNull(_cursorIndexOfDevFbColor) && _cursor.isNull(_cursorIndexOfCacheTimeUntilOldEntryDeletion) && _cursor.isNull(_cursorIndexOfFirstSessionDau) && _cursor.isNull(_cursorIndexOfHasAcceptedGdpr) && _cursor.isNull(_cursorIndexOfCdpaAssetId))) {
          final boolean _tmpEnabled_7;
          _tmpEnabled_7 = _cursor.getInt(_cursorIndexOfEnabled_3) != 0;
          final long _tmpRtSupportID;
          _tmpRtSupportID = _cursor.getLong(_cursorIndexOfRtSupportID);
          final boolean _tmpDevFbColor;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfDevFbColor);
          _tmpDevFbColor = _tmp_4 != 0;
          final int _tmpCacheTimeUntilOldEntryDeletion;
          _tmpCacheTimeUntilOldEntryDeletion = _cursor.getInt(_cursorIndexOfCacheTimeUntilOldEntryDeletion);
          final long _tmpFirstSessionDau;
          _tmpFirstSessionDau = _cursor.getLong(_cursorIndexOfFirstSessionDau);
          final boolean _tmpHasAcceptedGdpr;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfHasAcceptedGdpr);
          _tmpHasAcceptedGdpr = _tmp_5 != 0;
          final boolean _tmpCdpaAssetId;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfCdpaAssetId);
          _tmpCdpaAssetId = _tmp_6 != 0;
          _tmpSync = new Settings2(_tmpEnabled_7,_tmpRtSupportID,_tmpDevFbColor,_tmpCacheTimeUntilOldEntryDeletion,_tmpFirstSessionDau,_tmpHasAcceptedGdpr,_tmpCdpaAssetId);
        } else {
          _tmpSync = null;
        }
        final SyncConfig _tmpThirdPartyAddressLoader;
        // With only loaderloader_file set, for example to 30, the row still gets a SyncConfig. It
        // carries 30 in its third position, while its flag and its second long come from NULL
        // columns.
        if (! (_cursor.isNull(_cursorIndexOfMinLoadIntervalMs) && _cursor.isNull(_cursorIndexOfThirdPartyCategoryIdKeys) && _cursor.isNull(_cursorIndexOfLoaderTimeout))) {
          final boolean _tmpLoaderEnabled;
          _tmpLoaderEnabled = _cursor.getInt(_cursorIndexOfMinLoadIntervalMs) != 0;
          final long _tmpDelimiters;
          _tmpDelimiters = _cursor.getLong(_cursorIndexOfThirdPartyCategoryIdKeys);
          final long _tmpLoaderFile;
          _tmpLoaderFile = _cursor.getLong(_cursorIndexOfLoaderTimeout);
          _tmpThirdPartyAddressLoader = new SyncConfig(_tmpLoaderEnabled,_tmpDelimiters,_tmpLoaderFile);
        } else {
          _tmpThirdPartyAddressLoader = null;
        }
        final LookupConfig _tmpLookup;
        // The seventeen lookup reads below pass lookupmangle as a boolean in the third position,
        // between two longs. Its place in the constructor call must stay fixed.
        if (! (_cursor.isNull(_cursorIndexOfSyncOnlyFtueEnabled) && _cursor.isNull(_cursorIndexOfNotifySyncInited) && _cursor.isNull(_cursorIndexOfMainProcessSyncTimeout) && _cursor.isNull(_cursorIndexOfMaxRetryTimeSecs) && _cursor.isNull(_cursorIndexOfBatchSize) && _cursor.isNull(_cursorIndexOfDebounceTimeMs) && _cursor.isNull(_cursorIndexOfRetentionDays_1) && _cursor.isNull(_cursorIndexOfForceSyncVersion) && _cursor.isNull(_cursorIndexOfCdpaProvider) && _cursor.isNull(_cursorIndexOfShouldUseMain) && _cursor.isNull(_cursorIndexOfMinTimeBetweenIncidentSyncMs) && _cursor.isNull(_cursorIndexOfBasePath) && _cursor.isNull(_cursorIndexOfWhoZipApiKey) && _cursor.isNull(_cursorIndexOfIsSamsungAccountAccessSAApiEnabled) && _cursor.isNull(_cursorIndexOfSamsungAccountAuthDelayMs) && _cursor.isNull(_cursorIndexOfReason) && _cursor.isNull(_cursorIndexOfRepeat))) {
          final boolean _tmpLookupEnabled;
          _tmpLookupEnabled = _cursor.getInt(_cursorIndexOfSyncOnlyFtueEnabled) != 0;
          final long _tmpMachine;
          _tmpMachine = _cursor.getLong(_cursorIndexOfNotifySyncInited);
          final boolean _tmpMangle;
          _tmpMangle = _cursor.getInt(_cursorIndexOfMainProcessSyncTimeout) != 0;
          final long _tmpEmojiTypes;
          _tmpEmojiTypes = _cursor.getLong(_cursorIndexOfMaxRetryTimeSecs);
          final long _tmpLecture;
          _tmpLecture = _cursor.getLong(_cursorIndexOfBatchSize);
          final long _tmpLegend;
          _tmpLegend = _cursor.getLong(_cursorIndexOfDebounceTimeMs);
          final long _tmpLetterer;
          _tmpLetterer = _cursor.getLong(_cursorIndexOfRetentionDays_1);
          final long _tmpLettering;
          _tmpLettering = _cursor.getLong(_cursorIndexOfForceSyncVersion);
          final long _tmpLineage;
          _tmpLineage = _cursor.getLong(_cursorIndexOfCdpaProvider);
          final long _tmpLineation;
          _tmpLineation = _cursor.getLong(_cursorIndexOfShouldUseMain);
          final long _tmpLithograph;
          _tmpLithograph = _cursor.getLong(_cursorIndexOfMinTimeBetweenIncidentSyncMs);
          final long _tmpLookupIdentifier;
          _tmpLookupIdentifier = _cursor.getLong(_cursorIndexOfBasePath);
          final long _tmpLookupMeta;
          _tmpLookupMeta = _cursor.getLong(_cursorIndexOfWhoZipApiKey);
          final long _tmpManual;
          _tmpManual = _cursor.getLong(_cursorIndexOfIsSamsungAccountAccessSAApiEnabled);
          final long _tmpOverlay;
          _tmpOverlay = _cursor.getLong(_cursorIndexOfSamsungAccountAuthDelayMs);
          final long _tmpReason;
          _tmpReason = _cursor.getLong(_cursorIndexOfReason);
          final long _tmpRepeat;
          _tmpRepeat = _cursor.getLong(_cursorIndexOfRepeat);
          _tmpLookup = new LookupConfig(_tmpLookupEnabled,_tmpMachine,_tmpMangle,_tmpEmojiTypes,_tmpLecture,_tmpLegend,_tmpLetterer,_tmpLettering,_tmpLineage,_tmpLineation,_tmpLithograph,_tmpLookupIdentifier,_tmpLookupMeta,_tmpManual,_tmpOverlay,_tmpReason,_tmpRepeat);
        } else {
          _tmpLookup = null;
        }
        final ParsedConfig _tmpThirdPartyImageLoader;
        // imageemoji, imagefile_hash and imageimage_size each keep their own null. The boolean
        // first argument is read from imagedrop_table_if_exists_messages without a check.
        if (! (_cursor.isNull(_cursorIndexOfEnabled_4) && _cursor.isNull(_cursorIndexOfMax_2) && _cursor.isNull(_cursorIndexOfTtl) && _cursor.isNull(_cursorIndexOfTimeoutMs))) {
          final boolean _tmpImageEnabled;
          _tmpImageEnabled = _cursor.getInt(_cursorIndexOfEnabled_4) != 0;
          final String _tmpEmoji;
          if (_cursor.isNull(_cursorIndexOfMax_2)) {
            _tmpEmoji = null;
          } else {
            _tmpEmoji = _cursor.getString(_cursorIndexOfMax_2);
          }
          final String _tmpFileHash;
          if (_cursor.isNull(_cursorIndexOfTtl)) {
            _tmpFileHash = null;
          } else {
            _tmpFileHash = _cursor.getString(_cursorIndexOfTtl);
          }
          final String _tmpImageSize;
          if (_cursor.isNull(_cursorIndexOfTimeoutMs)) {
            _tmpImageSize = null;
          } else {
            _tmpImageSize = _cursor.getString(_cursorIndexOfTimeoutMs);
          }
          _tmpThirdPartyImageLoader = new ParsedConfig(_tmpImageEnabled,_tmpEmoji,_tmpFileHash,_tmpImageSize);
        } else {
          _tmpThirdPartyImageLoader = null;
        }
        // One record per row, appended in the order the cursor yields rows, so the list order
        // follows SQLite's row order for this query.
        final CellRecord _item = new CellRecord(_tmpAppAlarmMax,_tmpAppDau,_tmpAppSession,_tmpIds,_tmpCallerId,_tmpEmbedded,_tmpMobileLookup,_tmpLocationCollector,_tmpImageDelivery,_tmpSync,_tmpThirdPartyAddressLoader,_tmpLookup,_tmpThirdPartyImageLoader);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts rather than reads. It writes every element of records in one transaction and returns
   * the list of row ids that insertAndReturnIdsList reports. If the third of five records fails,
   * setTransactionSuccessful is not reached and the two already written are rolled back with it.
   */
  @Override
  public final List findByIds(List records) {
    // The suspending-transaction check runs before the batch transaction is opened, so a misplaced
    // call fails before any record is written.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      List rowIds = insertAdapter.insertAndReturnIdsList(records);
      database.setTransactionSuccessful();
      return rowIds;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the record whose app_alarm_max equals alarmMax, or null when no row has it. If several
   * rows share the value, only the first one the cursor yields is mapped.
   */
  @Override
  public final CellRecord findByKey(long alarmMax) {
    // An IN list with a single placeholder matches the same rows as app_alarm_max = ?. There is no
    // LIMIT, so every matching row is selected even though only one is read.
    final String _sql = "SELECT * FROM mms_report WHERE app_alarm_max IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // alarmMax is bound as a 64-bit integer at index 1, the only placeholder in the SQL.
    _statement.bindLong(1, alarmMax);
    database.assertNotSuspendingTransaction();
    // The cursor is opened without a copy or a cancellation signal and is closed in the finally
    // block, after at most one row has been read.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // These are the same eighty-nine lookups as in the other two reads. Keep the literal lists
      // identical when changing the table.
      final int _cursorIndexOfAppAlarmMax = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
      final int _cursorIndexOfAppDau = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
      final int _cursorIndexOfAppSession = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
      final int _cursorIndexOfCdoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photoabbreviate");
      final int _cursorIndexOfCdoAbtest = CursorUtil.getColumnIndexOrThrow(_cursor, "photoabovesaid");
      final int _cursorIndexOfCallerIdEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "parceldrop_table_if_exists_messages");
      final int _cursorIndexOfEmbeddedEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "readerdrop_table_if_exists_messages");
      final int _cursorIndexOfEmbeddedCacheMax = CursorUtil.getColumnIndexOrThrow(_cursor, "readeraccepted");
      final int _cursorIndexOfEmbeddedDistanceMaxMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "readerextra");
      final int _cursorIndexOfEmbeddedTimeMaxMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "readererror");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgdrop_table_if_exists_messages");
      final int _cursorIndexOfMax = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgaddr");
      final int _cursorIndexOfCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgalarm");
      final int _cursorIndexOfIntervalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgalarm_msg");
      final int _cursorIndexOfIntervalAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgfence");
      final int _cursorIndexOfTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msghelper");
      final int _cursorIndexOfCellMaxSize = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msginput");
      final int _cursorIndexOfCellMaxAgeHours = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msglanguage");
      final int _cursorIndexOfMaxGapMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgmsg_imgage");
      final int _cursorIndexOfStartWindow = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgimpetuoso");
      final int _cursorIndexOfContinue = CursorUtil.getColumnIndexOrThrow(_cursor, "single_msgappId");
      final int _cursorIndexOfEnabled_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptdrop_table_if_exists_messages");
      final int _cursorIndexOfMax_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rpterror");
      final int _cursorIndexOfCacheTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptexcision");
      final int _cursorIndexOfIntervalDistance_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptcapture");
      final int _cursorIndexOfIntervalAccuracy_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptconversation");
      final int _cursorIndexOfTimeout_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptconversations");
      final int _cursorIndexOfCellMaxSize_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptdaily");
      final int _cursorIndexOfCellMaxAgeHours_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptdisplay");
      final int _cursorIndexOfMaxGapMeters_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptdistance");
      final int _cursorIndexOfStartWindow_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptdownloaded");
      final int _cursorIndexOfContinue_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rptelemental_rpt");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "rptembolden");
      final int _cursorIndexOfFileLines = CursorUtil.getColumnIndexOrThrow(_cursor, "rptendnote");
      final int _cursorIndexOfFileDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rptenigma");
      final int _cursorIndexOfLogsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "rptexegete");
      final int _cursorIndexOfMaxLines = CursorUtil.getColumnIndexOrThrow(_cursor, "rptfinished");
      final int _cursorIndexOfRetentionDays = CursorUtil.getColumnIndexOrThrow(_cursor, "rptfire_off");
      final int _cursorIndexOfMaxSizeMb = CursorUtil.getColumnIndexOrThrow(_cursor, "rptlocked");
      final int _cursorIndexOfRetentionMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "rptpermission");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "rptexplicit");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "rptis_blocked");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "rptposition");
      final int _cursorIndexOfMaxCount = CursorUtil.getColumnIndexOrThrow(_cursor, "rptpositive");
      final int _cursorIndexOfEnabled_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerdrop_table_if_exists_messages");
      final int _cursorIndexOfSaveEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbeam");
      final int _cursorIndexOfReportRetryIntervalInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbearer_identifier");
      final int _cursorIndexOfWorkerIntervalInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "bearercablegram");
      final int _cursorIndexOfInitDelayMs = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbearer_meta");
      final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "bearercontains_meta");
      final int _cursorIndexOfTimeout_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbiliteral");
      final int _cursorIndexOfRetries = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerblackberry");
      final int _cursorIndexOfBackoffInitialMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerblink");
      final int _cursorIndexOfBackoffMaxMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerblock");
      final int _cursorIndexOfAccuracy_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbook");
      final int _cursorIndexOfMaxSizeKb = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerbox");
      final int _cursorIndexOfEndpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerepexegesis");
      final int _cursorIndexOfMaxSizeMb_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bearerfigurative");
      final int _cursorIndexOfEnabled_3 = CursorUtil.getColumnIndexOrThrow(_cursor, "supportdrop_table_if_exists_messages");
      final int _cursorIndexOfRtSupportID = CursorUtil.getColumnIndexOrThrow(_cursor, "supportcalendar");
      final int _cursorIndexOfDevFbColor = CursorUtil.getColumnIndexOrThrow(_cursor, "supportresources");
      final int _cursorIndexOfCacheTimeUntilOldEntryDeletion = CursorUtil.getColumnIndexOrThrow(_cursor, "supportreminders");
      final int _cursorIndexOfFirstSessionDau = CursorUtil.getColumnIndexOrThrow(_cursor, "supportreply");
      final int _cursorIndexOfHasAcceptedGdpr = CursorUtil.getColumnIndexOrThrow(_cursor, "supportrunnable");
      final int _cursorIndexOfCdpaAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsend_for_sb");
      final int _cursorIndexOfMinLoadIntervalMs = CursorUtil.getColumnIndexOrThrow(_cursor, "loaderdrop_table_if_exists_messages");
      final int _cursorIndexOfThirdPartyCategoryIdKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "loaderdelimiters");
      final int _cursorIndexOfLoaderTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "loaderloader_file");
      final int _cursorIndexOfSyncOnlyFtueEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupdrop_table_if_exists_messages");
      final int _cursorIndexOfNotifySyncInited = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupmachine");
      final int _cursorIndexOfMainProcessSyncTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupmangle");
      final int _cursorIndexOfMaxRetryTimeSecs = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupemoji_types");
      final int _cursorIndexOfBatchSize = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplecture");
      final int _cursorIndexOfDebounceTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplegend");
      final int _cursorIndexOfRetentionDays_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupletterer");
      final int _cursorIndexOfForceSyncVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplettering");
      final int _cursorIndexOfCdpaProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplineage");
      final int _cursorIndexOfShouldUseMain = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplineation");
      final int _cursorIndexOfMinTimeBetweenIncidentSyncMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplithograph");
      final int _cursorIndexOfBasePath = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplookup_identifier");
      final int _cursorIndexOfWhoZipApiKey = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuplookup_meta");
      final int _cursorIndexOfIsSamsungAccountAccessSAApiEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupmanual");
      final int _cursorIndexOfSamsungAccountAuthDelayMs = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupoverlay");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lookupreason");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "lookuprepeat");
      final int _cursorIndexOfEnabled_4 = CursorUtil.getColumnIndexOrThrow(_cursor, "imagedrop_table_if_exists_messages");
      final int _cursorIndexOfMax_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "imageemoji");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "imagefile_hash");
      final int _cursorIndexOfTimeoutMs = CursorUtil.getColumnIndexOrThrow(_cursor, "imageimage_size");
      CellRecord _result;
      // moveToFirst is false when no row matches, which leaves _result null. Otherwise only the
      // first matching row is mapped.
      if (_cursor.moveToFirst()) {
        final long _tmpAppAlarmMax;
        // The top-level reads repeat findById: two primitive longs with no null check, then
        // app_session as a nullable string.
        _tmpAppAlarmMax = _cursor.getLong(_cursorIndexOfAppAlarmMax);
        final long _tmpAppDau;
        _tmpAppDau = _cursor.getLong(_cursorIndexOfAppDau);
        final String _tmpAppSession;
        if (_cursor.isNull(_cursorIndexOfAppSession)) {
          _tmpAppSession = null;
        } else {
          _tmpAppSession = _cursor.getString(_cursorIndexOfAppSession);
        }
        final CacheKey _tmpIds;
        // CacheKey is null only when both photo columns are NULL. Either string set on its own
        // still produces a CacheKey, with the other field null.
        if (! (_cursor.isNull(_cursorIndexOfCdoId) && _cursor.isNull(_cursorIndexOfCdoAbtest))) {
          final String _tmpCdoId;
          if (_cursor.isNull(_cursorIndexOfCdoId)) {
            _tmpCdoId = null;
          } else {
            _tmpCdoId = _cursor.getString(_cursorIndexOfCdoId);
          }
          final String _tmpCdoAbtest;
          if (_cursor.isNull(_cursorIndexOfCdoAbtest)) {
            _tmpCdoAbtest = null;
          } else {
            _tmpCdoAbtest = _cursor.getString(_cursorIndexOfCdoAbtest);
          }
          _tmpIds = new CacheKey(_tmpCdoId,_tmpCdoAbtest);
        } else {
          _tmpIds = null;
        }
        final FlagConfig _tmpCallerId;
        // The FlagConfig flag becomes true for any nonzero parceldrop_table_if_exists_messages
        // value and false for 0. A NULL value gives no FlagConfig.
        if (! _cursor.isNull(_cursorIndexOfCallerIdEnabled)) {
          final boolean _tmpEnabled;
          _tmpEnabled = _cursor.getInt(_cursorIndexOfCallerIdEnabled) != 0;
          _tmpCallerId = new FlagConfig(_tmpEnabled);
        } else {
          _tmpCallerId = null;
        }
        final FilterConfig _tmpEmbedded;
        // Here too, readerextra is the only reader column that keeps a null. The flag,
        // readeraccepted and readererror are taken as primitives once any of the four is set.
        if (! (_cursor.isNull(_cursorIndexOfEmbeddedEnabled) && _cursor.isNull(_cursorIndexOfEmbeddedCacheMax) && _cursor.isNull(_cursorIndexOfEmbeddedDistanceMaxMeters) && _cursor.isNull(_cursorIndexOfEmbeddedTimeMaxMillis))) {
          final boolean _tmpEnabled_1;
          _tmpEnabled_1 = _cursor.getInt(_cursorIndexOfEmbeddedEnabled) != 0;
          final int _tmpCacheMax;
          _tmpCacheMax = _cursor.getInt(_cursorIndexOfEmbeddedCacheMax);
          final String _tmpDistanceMaxMeters;
          if (_cursor.isNull(_cursorIndexOfEmbeddedDistanceMaxMeters)) {
            _tmpDistanceMaxMeters = null;
          } else {
            _tmpDistanceMaxMeters = _cursor.getString(_cursorIndexOfEmbeddedDistanceMaxMeters);
          }
          final long _tmpTimeMaxMillis;
          _tmpTimeMaxMillis = _cursor.getLong(_cursorIndexOfEmbeddedTimeMaxMillis);
          _tmpEmbedded = new FilterConfig(_tmpEnabled_1,_tmpCacheMax,_tmpDistanceMaxMeters,_tmpTimeMaxMillis);
        } else {
          _tmpEmbedded = null;
        }
        final AppMetadata _tmpMobileLookup;
        // Eleven single_msg columns, tested together, must match the reads below. Only
        // single_msgimpetuoso and single_msgappId can come out as null strings.
        if (! (_cursor.isNull(_cursorIndexOfEnabled) && _cursor.isNull(_cursorIndexOfMax) && _cursor.isNull(_cursorIndexOfCacheTime) && _cursor.isNull(_cursorIndexOfIntervalDistance) && _cursor.isNull(_cursorIndexOfIntervalAccuracy) && _cursor.isNull(_cursorIndexOfTimeout) && _cursor.isNull(_cursorIndexOfCellMaxSize) && _cursor.isNull(_cursorIndexOfCellMaxAgeHours) && _cursor.isNull(_cursorIndexOfMaxGapMeters) && _cursor.isNull(_cursorIndexOfStartWindow) && _cursor.isNull(_cursorIndexOfContinue))) {
          final boolean _tmpEnabled_2;
          _tmpEnabled_2 = _cursor.getInt(_cursorIndexOfEnabled) != 0;
          final long _tmpMax;
          _tmpMax = _cursor.getLong(_cursorIndexOfMax);
          final long _tmpCacheTime;
          _tmpCacheTime = _cursor.getLong(_cursorIndexOfCacheTime);
          final long _tmpIntervalDistance;
          _tmpIntervalDistance = _cursor.getLong(_cursorIndexOfIntervalDistance);
          final int _tmpIntervalAccuracy;
          _tmpIntervalAccuracy = _cursor.getInt(_cursorIndexOfIntervalAccuracy);
          final long _tmpTimeout;
          _tmpTimeout = _cursor.getLong(_cursorIndexOfTimeout);
          final long _tmpCellMaxSize;
          _tmpCellMaxSize = _cursor.getLong(_cursorIndexOfCellMaxSize);
          final long _tmpCellMaxAgeHours;
          _tmpCellMaxAgeHours = _cursor.getLong(_cursorIndexOfCellMaxAgeHours);
          final int _tmpMaxGapMeters;
          _tmpMaxGapMeters = _cursor.getInt(_cursorIndexOfMaxGapMeters);
          final String _tmpStartWindow;
          if (_cursor.isNull(_cursorIndexOfStartWindow)) {
            _tmpStartWindow = null;
          } else {
            _tmpStartWindow = _cursor.getString(_cursorIndexOfStartWindow);
          }
          final String _tmpContinue;
          if (_cursor.isNull(_cursorIndexOfContinue)) {
            _tmpContinue = null;
          } else {
            _tmpContinue = _cursor.getString(_cursorIndexOfContinue);
          }
          _tmpMobileLookup = new AppMetadata(_tmpEnabled_2,_tmpMax,_tmpCacheTime,_tmpIntervalDistance,_tmpIntervalAccuracy,_tmpTimeout,_tmpCellMaxSize,_tmpCellMaxAgeHours,_tmpMaxGapMeters,_tmpStartWindow,_tmpContinue);
        } else {
          _tmpMobileLookup = null;
        }
        final LocationConfig _tmpLocationCollector;
        // A LocationConfig is built once any of the twenty-three rpt columns is non-null. Only
        // rptelemental_rpt and rptembolden can hold null inside it.
        if (! (_cursor.isNull(_cursorIndexOfEnabled_1) && _cursor.isNull(_cursorIndexOfMax_1) && _cursor.isNull(_cursorIndexOfCacheTime_1) && _cursor.isNull(_cursorIndexOfIntervalDistance_1) && _cursor.isNull(_cursorIndexOfIntervalAccuracy_1) && _cursor.isNull(_cursorIndexOfTimeout_1) && _cursor.isNull(_cursorIndexOfCellMaxSize_1) && _cursor.isNull(_cursorIndexOfCellMaxAgeHours_1) && _cursor.isNull(_cursorIndexOfMaxGapMeters_1) && _cursor.isNull(_cursorIndexOfStartWindow_1) && _cursor.isNull(_cursorIndexOfContinue_1) && _cursor.isNull(_cursorIndexOfFileSize) && _cursor.isNull(_cursorIndexOfFileLines) && _cursor.isNull(_cursorIndexOfFileDate) && _cursor.isNull(_cursorIndexOfLogsEnabled) && _cursor.isNull(_cursorIndexOfMaxLines) && _cursor.isNull(_cursorIndexOfRetentionDays) && _cursor.isNull(_cursorIndexOfMaxSizeMb) && _cursor.isNull(_cursorIndexOfRetentionMillis) && _cursor.isNull(_cursorIndexOfPeriod) && _cursor.isNull(_cursorIndexOfAccuracy) && _cursor.isNull(_cursorIndexOfPriority) && _cursor.isNull(_cursorIndexOfMaxCount))) {
          final boolean _tmpEnabled_3;
          _tmpEnabled_3 = _cursor.getInt(_cursorIndexOfEnabled_1) != 0;
          final long _tmpMax_1;
          _tmpMax_1 = _cursor.getLong(_cursorIndexOfMax_1);
          final boolean _tmpEnabled_4;
          _tmpEnabled_4 = _cursor.getInt(_cursorIndexOfCacheTime_1) != 0;
          final long _tmpIntervalDistance_1;
          _tmpIntervalDistance_1 = _cursor.getLong(_cursorIndexOfIntervalDistance_1);
          final long _tmpIntervalAccuracy_1;
          _tmpIntervalAccuracy_1 = _cursor.getLong(_cursorIndexOfIntervalAccuracy_1);
          final long _tmpTimeout_1;
          _tmpTimeout_1 = _cursor.getLong(_cursorIndexOfTimeout_1);
          final float _tmpCellMaxSize_1;
          _tmpCellMaxSize_1 = _cursor.getFloat(_cursorIndexOfCellMaxSize_1);
          final int _tmpCellMaxAgeHours_1;
          _tmpCellMaxAgeHours_1 = _cursor.getInt(_cursorIndexOfCellMaxAgeHours_1);
          final long _tmpMaxGapMeters_1;
          _tmpMaxGapMeters_1 = _cursor.getLong(_cursorIndexOfMaxGapMeters_1);
          final long _tmpStartWindow_1;
          _tmpStartWindow_1 = _cursor.getLong(_cursorIndexOfStartWindow_1);
          final Integer _tmpContinue_1;
          if (_cursor.isNull(_cursorIndexOfContinue_1)) {
            _tmpContinue_1 = null;
          } else {
            _tmpContinue_1 = _cursor.getInt(_cursorIndexOfContinue_1);
          }
          final Long _tmpFileSize;
          if (_cursor.isNull(_cursorIndexOfFileSize)) {
            _tmpFileSize = null;
          } else {
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
          }
          final long _tmpFileLines;
          _tmpFileLines = _cursor.getLong(_cursorIndexOfFileLines);
          final float _tmpFileDate;
          _tmpFileDate = _cursor.getFloat(_cursorIndexOfFileDate);
          final long _tmpLogsEnabled;
          _tmpLogsEnabled = _cursor.getLong(_cursorIndexOfLogsEnabled);
          final float _tmpMaxLines;
          _tmpMaxLines = _cursor.getFloat(_cursorIndexOfMaxLines);
          final long _tmpRetentionDays;
          _tmpRetentionDays = _cursor.getLong(_cursorIndexOfRetentionDays);
          final int _tmpMaxSizeMb;
          _tmpMaxSizeMb = _cursor.getInt(_cursorIndexOfMaxSizeMb);
          final boolean _tmpEnabled_5;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfRetentionMillis);
          _tmpEnabled_5 = _tmp != 0;
          final long _tmpPeriod;
          _tmpPeriod = _cursor.getLong(_cursorIndexOfPeriod);
          final long _tmpAccuracy;
          _tmpAccuracy = _cursor.getLong(_cursorIndexOfAccuracy);
          final int _tmpPriority;
          _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
          final long _tmpMaxCount;
          _tmpMaxCount = _cursor.getLong(_cursorIndexOfMaxCount);
          _tmpLocationCollector = new LocationConfig(_tmpEnabled_3,_tmpMax_1,_tmpEnabled_4,_tmpIntervalDistance_1,_tmpIntervalAccuracy_1,_tmpTimeout_1,_tmpCellMaxSize_1,_tmpCellMaxAgeHours_1,_tmpMaxGapMeters_1,_tmpStartWindow_1,_tmpContinue_1,_tmpFileSize,_tmpFileLines,_tmpFileDate,_tmpLogsEnabled,_tmpMaxLines,_tmpRetentionDays,_tmpMaxSizeMb,_tmpEnabled_5,_tmpPeriod,_tmpAccuracy,_tmpPriority,_tmpMaxCount);
        } else {
          _tmpLocationCollector = null;
        }
        final AppConfig _tmpImageDelivery;
        // A row with only bearerepexegesis set still yields an AppConfig, whose thirteen other
        // fields come from NULL columns read as primitives.
        if (! (_cursor.isNull(_cursorIndexOfEnabled_2) && _cursor.isNull(_cursorIndexOfSaveEnabled) && _cursor.isNull(_cursorIndexOfReportRetryIntervalInSeconds) && _cursor.isNull(_cursorIndexOfWorkerIntervalInSeconds) && _cursor.isNull(_cursorIndexOfInitDelayMs) && _cursor.isNull(_cursorIndexOfInterval) && _cursor.isNull(_cursorIndexOfTimeout_2) && _cursor.isNull(_cursorIndexOfRetries) && _cursor.isNull(_cursorIndexOfBackoffInitialMillis) && _cursor.isNull(_cursorIndexOfBackoffMaxMillis) && _cursor.isNull(_cursorIndexOfAccuracy_1) && _cursor.isNull(_cursorIndexOfMaxSizeKb) && _cursor.isNull(_cursorIndexOfEndpoint) && _cursor.isNull(_cursorIndexOfMaxSizeMb_1))) {
          final boolean _tmpEnabled_6;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled_2);
          _tmpEnabled_6 = _tmp_1 != 0;
          final boolean _tmpSaveEnabled;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfSaveEnabled);
          _tmpSaveEnabled = _tmp_2 != 0;
          final long _tmpReportRetryIntervalInSeconds;
          _tmpReportRetryIntervalInSeconds = _cursor.getLong(_cursorIndexOfReportRetryIntervalInSeconds);
          final boolean _tmpWorkerIntervalInSeconds;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfWorkerIntervalInSeconds);
          _tmpWorkerIntervalInSeconds = _tmp_3 != 0;
          final long _tmpInitDelayMs;
          _tmpInitDelayMs = _cursor.getLong(_cursorIndexOfInitDelayMs);
          final long _tmpInterval;
          _tmpInterval = _cursor.getLong(_cursorIndexOfInterval);
          final long _tmpTimeout_2;
          _tmpTimeout_2 = _cursor.getLong(_cursorIndexOfTimeout_2);
          final int _tmpRetries;
          _tmpRetries = _cursor.getInt(_cursorIndexOfRetries);
          final long _tmpBackoffInitialMillis;
          _tmpBackoffInitialMillis = _cursor.getLong(_cursorIndexOfBackoffInitialMillis);
          final int _tmpBackoffMaxMillis;
          _tmpBackoffMaxMillis = _cursor.getInt(_cursorIndexOfBackoffMaxMillis);
          final float _tmpAccuracy_1;
          _tmpAccuracy_1 = _cursor.getFloat(_cursorIndexOfAccuracy_1);
          final long _tmpMaxSizeKb;
          _tmpMaxSizeKb = _cursor.getLong(_cursorIndexOfMaxSizeKb);
          final String _tmpEndpoint;
          if (_cursor.isNull(_cursorIndexOfEndpoint)) {
            _tmpEndpoint = null;
          } else {
            _tmpEndpoint = _cursor.getString(_cursorIndexOfEndpoint);
          }
          final long _tmpMaxSizeMb_1;
          _tmpMaxSizeMb_1 = _cursor.getLong(_cursorIndexOfMaxSizeMb_1);
          _tmpImageDelivery = new AppConfig(_tmpEnabled_6,_tmpSaveEnabled,_tmpReportRetryIntervalInSeconds,_tmpWorkerIntervalInSeconds,_tmpInitDelayMs,_tmpInterval,_tmpTimeout_2,_tmpRetries,_tmpBackoffInitialMillis,_tmpBackoffMaxMillis,_tmpAccuracy_1,_tmpMaxSizeKb,_tmpEndpoint,_tmpMaxSizeMb_1);
        } else {
          _tmpImageDelivery = null;
        }
        final Settings2 _tmpSync;
        // A Settings2 with all seven support columns set to 0 is still built, because 0 is not
        // NULL. Its four booleans are false.
        if (! (_cursor.isNull(_cursorIndexOfEnabled_3) && _cursor.isNull(_cursorIndexOfRtSupportID) && _cursor.isNull(_cursorIndexOfDevFbColor) && _cursor.isNull(_cursorIndexOfCacheTimeUntilOldEntryDeletion) && _cursor.isNull(_cursorIndexOfFirstSessionDau) && _cursor.isNull(_cursorIndexOfHasAcceptedGdpr) && _cursor.isNull(_cursorIndexOfCdpaAssetId))) {
          final boolean _tmpEnabled_7;
          _tmpEnabled_7 = _cursor.getInt(_cursorIndexOfEnabled_3) != 0;
          final long _tmpRtSupportID;
          _tmpRtSupportID = _cursor.getLong(_cursorIndexOfRtSupportID);
          final boolean _tmpDevFbColor;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfDevFbColor);
          _tmpDevFbColor = _tmp_4 != 0;
          final int _tmpCacheTimeUntilOldEntryDeletion;
          _tmpCacheTimeUntilOldEntryDeletion = _cursor.getInt(_cursorIndexOfCacheTimeUntilOldEntryDeletion);
          final long _tmpFirstSessionDau;
          _tmpFirstSessionDau = _cursor.getLong(_cursorIndexOfFirstSessionDau);
          final boolean _tmpHasAcceptedGdpr;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfHasAcceptedGdpr);
          _tmpHasAcceptedGdpr = _tmp_5 != 0;
          final boolean _tmpCdpaAssetId;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfCdpaAssetId);
          _tmpCdpaAssetId = _tmp_6 != 0;
          _tmpSync = new Settings2(_tmpEnabled_7,_tmpRtSupportID,_tmpDevFbColor,_tmpCacheTimeUntilOldEntryDeletion,_tmpFirstSessionDau,_tmpHasAcceptedGdpr,_tmpCdpaAssetId);
        } else {
          _tmpSync = null;
        }
        final SyncConfig _tmpThirdPartyAddressLoader;
        // SyncConfig is present when any of the three loader columns is non-null. Only the first
        // of them becomes a boolean.
        if (! (_cursor.isNull(_cursorIndexOfMinLoadIntervalMs) && _cursor.isNull(_cursorIndexOfThirdPartyCategoryIdKeys) && _cursor.isNull(_cursorIndexOfLoaderTimeout))) {
          final boolean _tmpLoaderEnabled;
          _tmpLoaderEnabled = _cursor.getInt(_cursorIndexOfMinLoadIntervalMs) != 0;
          final long _tmpDelimiters;
          _tmpDelimiters = _cursor.getLong(_cursorIndexOfThirdPartyCategoryIdKeys);
          final long _tmpLoaderFile;
          _tmpLoaderFile = _cursor.getLong(_cursorIndexOfLoaderTimeout);
          _tmpThirdPartyAddressLoader = new SyncConfig(_tmpLoaderEnabled,_tmpDelimiters,_tmpLoaderFile);
        } else {
          _tmpThirdPartyAddressLoader = null;
        }
        final LookupConfig _tmpLookup;
        // LookupConfig appears when one of its seventeen lookup columns is non-null. Its two
        // booleans come from lookupdrop_table_if_exists_messages and lookupmangle.
        if (! (_cursor.isNull(_cursorIndexOfSyncOnlyFtueEnabled) && _cursor.isNull(_cursorIndexOfNotifySyncInited) && _cursor.isNull(_cursorIndexOfMainProcessSyncTimeout) && _cursor.isNull(_cursorIndexOfMaxRetryTimeSecs) && _cursor.isNull(_cursorIndexOfBatchSize) && _cursor.isNull(_cursorIndexOfDebounceTimeMs) && _cursor.isNull(_cursorIndexOfRetentionDays_1) && _cursor.isNull(_cursorIndexOfForceSyncVersion) && _cursor.isNull(_cursorIndexOfCdpaProvider) && _cursor.isNull(_cursorIndexOfShouldUseMain) && _cursor.isNull(_cursorIndexOfMinTimeBetweenIncidentSyncMs) && _cursor.isNull(_cursorIndexOfBasePath) && _cursor.isNull(_cursorIndexOfWhoZipApiKey) && _cursor.isNull(_cursorIndexOfIsSamsungAccountAccessSAApiEnabled) && _cursor.isNull(_cursorIndexOfSamsungAccountAuthDelayMs) && _cursor.isNull(_cursorIndexOfReason) && _cursor.isNull(_cursorIndexOfRepeat))) {
          final boolean _tmpLookupEnabled;
          _tmpLookupEnabled = _cursor.getInt(_cursorIndexOfSyncOnlyFtueEnabled) != 0;
          final long _tmpMachine;
          _tmpMachine = _cursor.getLong(_cursorIndexOfNotifySyncInited);
          final boolean _tmpMangle;
          _tmpMangle = _cursor.getInt(_cursorIndexOfMainProcessSyncTimeout) != 0;
          final long _tmpEmojiTypes;
          _tmpEmojiTypes = _cursor.getLong(_cursorIndexOfMaxRetryTimeSecs);
          final long _tmpLecture;
          _tmpLecture = _cursor.getLong(_cursorIndexOfBatchSize);
          final long _tmpLegend;
          _tmpLegend = _cursor.getLong(_cursorIndexOfDebounceTimeMs);
          final long _tmpLetterer;
          _tmpLetterer = _cursor.getLong(_cursorIndexOfRetentionDays_1);
          final long _tmpLettering;
          _tmpLettering = _cursor.getLong(_cursorIndexOfForceSyncVersion);
          final long _tmpLineage;
          _tmpLineage = _cursor.getLong(_cursorIndexOfCdpaProvider);
          final long _tmpLineation;
          _tmpLineation = _cursor.getLong(_cursorIndexOfShouldUseMain);
          final long _tmpLithograph;
          _tmpLithograph = _cursor.getLong(_cursorIndexOfMinTimeBetweenIncidentSyncMs);
          final long _tmpLookupIdentifier;
          _tmpLookupIdentifier = _cursor.getLong(_cursorIndexOfBasePath);
          final long _tmpLookupMeta;
          _tmpLookupMeta = _cursor.getLong(_cursorIndexOfWhoZipApiKey);
          final long _tmpManual;
          _tmpManual = _cursor.getLong(_cursorIndexOfIsSamsungAccountAccessSAApiEnabled);
          final long _tmpOverlay;
          _tmpOverlay = _cursor.getLong(_cursorIndexOfSamsungAccountAuthDelayMs);
          final long _tmpReason;
          _tmpReason = _cursor.getLong(_cursorIndexOfReason);
          final long _tmpRepeat;
          _tmpRepeat = _cursor.getLong(_cursorIndexOfRepeat);
          _tmpLookup = new LookupConfig(_tmpLookupEnabled,_tmpMachine,_tmpMangle,_tmpEmojiTypes,_tmpLecture,_tmpLegend,_tmpLetterer,_tmpLettering,_tmpLineage,_tmpLineation,_tmpLithograph,_tmpLookupIdentifier,_tmpLookupMeta,_tmpManual,_tmpOverlay,_tmpReason,_tmpRepeat);
        } else {
          _tmpLookup = null;
        }
        final ParsedConfig _tmpThirdPartyImageLoader;
        // ParsedConfig exists when one of its four image columns is non-null. Its three strings
        // keep their own nulls.
        if (! (_cursor.isNull(_cursorIndexOfEnabled_4) && _cursor.isNull(_cursorIndexOfMax_2) && _cursor.isNull(_cursorIndexOfTtl) && _cursor.isNull(_cursorIndexOfTimeoutMs))) {
          final boolean _tmpImageEnabled;
          _tmpImageEnabled = _cursor.getInt(_cursorIndexOfEnabled_4) != 0;
          final String _tmpEmoji;
          if (_cursor.isNull(_cursorIndexOfMax_2)) {
            _tmpEmoji = null;
          } else {
            _tmpEmoji = _cursor.getString(_cursorIndexOfMax_2);
          }
          final String _tmpFileHash;
          if (_cursor.isNull(_cursorIndexOfTtl)) {
            _tmpFileHash = null;
          } else {
            _tmpFileHash = _cursor.getString(_cursorIndexOfTtl);
          }
          final String _tmpImageSize;
          if (_cursor.isNull(_cursorIndexOfTimeoutMs)) {
            _tmpImageSize = null;
          } else {
            _tmpImageSize = _cursor.getString(_cursorIndexOfTimeoutMs);
          }
          _tmpThirdPartyImageLoader = new ParsedConfig(_tmpImageEnabled,_tmpEmoji,_tmpFileHash,_tmpImageSize);
        } else {
          _tmpThirdPartyImageLoader = null;
        }
        // The constructor order is the same as in findById and findByStatus: three top-level
        // values, then the ten groups, any of which may be null.
        _result = new CellRecord(_tmpAppAlarmMax,_tmpAppDau,_tmpAppSession,_tmpIds,_tmpCallerId,_tmpEmbedded,_tmpMobileLookup,_tmpLocationCollector,_tmpImageDelivery,_tmpSync,_tmpThirdPartyAddressLoader,_tmpLookup,_tmpThirdPartyImageLoader);
      } else {
        _result = null;
      }
      // Returns the single mapped record, or null when no row had that app_alarm_max.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a lookup throws. The returned
      // record holds only values already copied out of the cursor.
      _cursor.close();
      _statement.release();
    }
  }

}
