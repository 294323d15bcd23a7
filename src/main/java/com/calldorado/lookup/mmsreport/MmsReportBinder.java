/*
 * Writes one config snapshot into a prepared mms_report statement. The record is split into three
 * scalar columns followed by one fixed block of columns per nested config; each block is bound all
 * NULL when its config is absent, otherwise field by field, with booleans as 1 or 0 and nullable
 * text or boxed numbers as NULL or their value. Positions are fixed and contiguous, so the
 * adapters' SQL column order must match them exactly.
 */
package com.calldorado.lookup.mmsreport;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.c.session.event.CellRecord;
import com.calldorado.lookup.config.SyncConfig;
import com.calldorado.lookup.config.app.AppConfig;
import com.calldorado.lookup.config.app.meta.info.AppMetadata;
import com.calldorado.lookup.config.flag.FlagConfig;
import com.calldorado.lookup.dao.location.LocationConfig;
import com.calldorado.lookup.dao.location.filter.network.FilterConfig;
import com.calldorado.lookup.event.CacheKey;
import com.calldorado.lookup.model.LookupConfig;
import com.calldorado.lookup.model.ParsedConfig;
import com.calldorado.lookup.repository.Settings2;

/**
 * Binds a CellRecord (the SDK config snapshot) to the columns of mms_report, the inverse of the
 * cursor mapping in MmsReportDao. Shared by the insert, upsert and update adapters.
 */
final class MmsReportBinder {
    /**
     * Static helper only; no instances.
     */
    private MmsReportBinder() {
    }

    /** Binds the record to indices 1..89 in the column order of the mms_report table. */
    static void bind(SupportSQLiteStatement statement, CellRecord record) {
        // Columns 1 to 3 hold version, timestamp and the label, which binds NULL when absent.
        statement.bindLong(1, record.getVersion());
        statement.bindLong(2, record.getTimestamp());
        if (record.getLabel() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, record.getLabel());
        }
        // Identity takes columns 4 and 5. A missing identity and a CacheKey whose key and value
        // are both null bind the same two NULLs, so reading back cannot tell them apart.
        CacheKey cacheKey = record.getIdentity();
        if (cacheKey == null) {
            statement.bindNull(4);
            statement.bindNull(5);
        } else {
            // Key and value are checked separately, so one can be NULL while the other is set.
            if (cacheKey.getKey() == null) {
                statement.bindNull(4);
            } else {
                statement.bindString(4, cacheKey.getKey());
            }
            if (cacheKey.getValue() == null) {
                statement.bindNull(5);
            } else {
                statement.bindString(5, cacheKey.getValue());
            }
        }
        // Signal is a single column: NULL when absent, else 1 or 0 from enabled.
        FlagConfig flagConfig = record.getSignal();
        if (flagConfig == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, flagConfig.enabled ? 1L : 0L);
        }
        // Network block, columns 7 to 10. The null branch binds NULL to every index of the block
        // rather than skipping them, so nothing from an earlier binding of a reused statement is
        // left in these columns.
        FilterConfig filterConfig = record.getNetwork();
        if (filterConfig == null) {
            statement.bindNull(7);
            statement.bindNull(8);
            statement.bindNull(9);
            statement.bindNull(10);
        } else {
            // With network null, indices 7 to 10 all bind NULL; a present config with enabled true
            // and cacheMax 50 binds 1 at 7 and 50 at 8.
            statement.bindLong(7, filterConfig.enabled ? 1L : 0L);
            statement.bindLong(8, filterConfig.cacheMax);
            // distanceMaxMeters is text here and binds NULL when absent; cacheMax and
            // timeMaxMillis are bound as integers.
            if (filterConfig.distanceMaxMeters == null) {
                statement.bindNull(9);
            } else {
                statement.bindString(9, filterConfig.distanceMaxMeters);
            }
            statement.bindLong(10, filterConfig.timeMaxMillis);
        }
        // Metadata block, columns 11 to 21, eleven in each branch.
        AppMetadata appMetadata = record.getMetadata();
        if (appMetadata == null) {
            statement.bindNull(11);
            statement.bindNull(12);
            statement.bindNull(13);
            statement.bindNull(14);
            statement.bindNull(15);
            statement.bindNull(16);
            statement.bindNull(17);
            statement.bindNull(18);
            statement.bindNull(19);
            statement.bindNull(20);
            statement.bindNull(21);
        } else {
            statement.bindLong(11, appMetadata.enabled ? 1L : 0L);
            // max through maxGapMeters, 12 to 19, are bound as integers with no null case.
            statement.bindLong(12, appMetadata.max);
            statement.bindLong(13, appMetadata.cacheTime);
            statement.bindLong(14, appMetadata.intervalDistance);
            statement.bindLong(15, appMetadata.intervalAccuracy);
            statement.bindLong(16, appMetadata.timeout);
            statement.bindLong(17, appMetadata.cellMaxSize);
            statement.bindLong(18, appMetadata.cellMaxAgeHours);
            statement.bindLong(19, appMetadata.maxGapMeters);
            // startWindow and packageName are the block's nullable text columns; the location
            // block's startWindow at 31 is an integer instead.
            if (appMetadata.startWindow == null) {
                statement.bindNull(20);
            } else {
                statement.bindString(20, appMetadata.startWindow);
            }
            if (appMetadata.packageName == null) {
                statement.bindNull(21);
            } else {
                statement.bindString(21, appMetadata.packageName);
            }
        }
        // Location block, columns 22 to 44: twenty-three columns, of which 28, 35 and 37 take
        // doubles and 32 and 33 take nullable integers.
        LocationConfig locationConfig = record.getLocation();
        if (locationConfig == null) {
            statement.bindNull(22);
            statement.bindNull(23);
            statement.bindNull(24);
            statement.bindNull(25);
            statement.bindNull(26);
            statement.bindNull(27);
            statement.bindNull(28);
            statement.bindNull(29);
            statement.bindNull(30);
            statement.bindNull(31);
            statement.bindNull(32);
            statement.bindNull(33);
            statement.bindNull(34);
            statement.bindNull(35);
            statement.bindNull(36);
            statement.bindNull(37);
            statement.bindNull(38);
            statement.bindNull(39);
            statement.bindNull(40);
            statement.bindNull(41);
            statement.bindNull(42);
            statement.bindNull(43);
            statement.bindNull(44);
        } else {
            // The block's flags are enabled, collectorEnabled and requestEnabled, at 22, 24 and
            // 40.
            statement.bindLong(22, locationConfig.enabled ? 1L : 0L);
            statement.bindLong(23, locationConfig.max);
            statement.bindLong(24, locationConfig.collectorEnabled ? 1L : 0L);
            statement.bindLong(25, locationConfig.intervalDistance);
            statement.bindLong(26, locationConfig.intervalAccuracy);
            statement.bindLong(27, locationConfig.timeout);
            statement.bindDouble(28, locationConfig.cellMaxSize);
            statement.bindLong(29, locationConfig.cellMaxAgeHours);
            statement.bindLong(30, locationConfig.maxGapMeters);
            statement.bindLong(31, locationConfig.startWindow);
            // continueCount and fileSize are boxed: checked for null first, then unboxed into
            // bindLong.
            if (locationConfig.continueCount == null) {
                statement.bindNull(32);
            } else {
                statement.bindLong(32, locationConfig.continueCount);
            }
            if (locationConfig.fileSize == null) {
                statement.bindNull(33);
            } else {
                statement.bindLong(33, locationConfig.fileSize);
            }
            statement.bindLong(34, locationConfig.fileLines);
            statement.bindDouble(35, locationConfig.fileDate);
            statement.bindLong(36, locationConfig.logsEnabled);
            statement.bindDouble(37, locationConfig.maxLines);
            statement.bindLong(38, locationConfig.retentionDays);
            statement.bindLong(39, locationConfig.maxSizeMb);
            statement.bindLong(40, locationConfig.requestEnabled ? 1L : 0L);
            statement.bindLong(41, locationConfig.period);
            statement.bindLong(42, locationConfig.accuracy);
            statement.bindLong(43, locationConfig.priority);
            statement.bindLong(44, locationConfig.maxCount);
        }
        // App config block, columns 45 to 58; 55 takes a double and 57 the nullable endpoint text.
        AppConfig appConfig = record.getConfig();
        if (appConfig == null) {
            statement.bindNull(45);
            statement.bindNull(46);
            statement.bindNull(47);
            statement.bindNull(48);
            statement.bindNull(49);
            statement.bindNull(50);
            statement.bindNull(51);
            statement.bindNull(52);
            statement.bindNull(53);
            statement.bindNull(54);
            statement.bindNull(55);
            statement.bindNull(56);
            statement.bindNull(57);
            statement.bindNull(58);
        } else {
            // enabled and saveEnabled bind 1 or 0 at 45 and 46; every other field but endpoint
            // binds its value directly with no null case.
            statement.bindLong(45, appConfig.enabled ? 1L : 0L);
            statement.bindLong(46, appConfig.saveEnabled ? 1L : 0L);
            statement.bindLong(47, appConfig.reportRetryIntervalInSeconds);
            // workerIntervalInSeconds is a boolean, stored as 1 or 0 like the enabled flags.
            statement.bindLong(48, appConfig.workerIntervalInSeconds ? 1L : 0L);
            statement.bindLong(49, appConfig.initDelayMs);
            statement.bindLong(50, appConfig.interval);
            statement.bindLong(51, appConfig.timeout);
            statement.bindLong(52, appConfig.retries);
            statement.bindLong(53, appConfig.backoffInitialMillis);
            statement.bindLong(54, appConfig.backoffMaxMillis);
            statement.bindDouble(55, appConfig.accuracy);
            statement.bindLong(56, appConfig.maxSizeKb);
            if (appConfig.endpoint == null) {
                statement.bindNull(57);
            } else {
                statement.bindString(57, appConfig.endpoint);
            }
            statement.bindLong(58, appConfig.maxSizeMb);
        }
        // Settings block, columns 59 to 65: four flags as 1 or 0 plus timeout, retryCount and
        // interval as integers.
        Settings2 settings2 = record.getSettings();
        if (settings2 == null) {
            statement.bindNull(59);
            statement.bindNull(60);
            statement.bindNull(61);
            statement.bindNull(62);
            statement.bindNull(63);
            statement.bindNull(64);
            statement.bindNull(65);
        } else {
            statement.bindLong(59, settings2.enabled ? 1L : 0L);
            statement.bindLong(60, settings2.timeout);
            statement.bindLong(61, settings2.debug ? 1L : 0L);
            statement.bindLong(62, settings2.retryCount);
            statement.bindLong(63, settings2.interval);
            statement.bindLong(64, settings2.verbose ? 1L : 0L);
            statement.bindLong(65, settings2.strict ? 1L : 0L);
        }
        // Sync block, columns 66 to 68.
        SyncConfig syncConfig = record.getSync();
        if (syncConfig == null) {
            statement.bindNull(66);
            statement.bindNull(67);
            statement.bindNull(68);
        } else {
            // enabled flag at 66, then delayMillis and limitBytes as integers.
            statement.bindLong(66, syncConfig.enabled ? 1L : 0L);
            statement.bindLong(67, syncConfig.delayMillis);
            statement.bindLong(68, syncConfig.limitBytes);
        }
        // Lookup block, columns 69 to 85: seventeen columns, with enabled at 69 and retryEnabled
        // at 71 as 1 or 0 and the rest integers with no null case.
        LookupConfig lookupConfig = record.getLookup();
        if (lookupConfig == null) {
            statement.bindNull(69);
            statement.bindNull(70);
            statement.bindNull(71);
            statement.bindNull(72);
            statement.bindNull(73);
            statement.bindNull(74);
            statement.bindNull(75);
            statement.bindNull(76);
            statement.bindNull(77);
            statement.bindNull(78);
            statement.bindNull(79);
            statement.bindNull(80);
            statement.bindNull(81);
            statement.bindNull(82);
            statement.bindNull(83);
            statement.bindNull(84);
            statement.bindNull(85);
        } else {
            statement.bindLong(69, lookupConfig.enabled ? 1L : 0L);
            statement.bindLong(70, lookupConfig.cacheTtl);
            statement.bindLong(71, lookupConfig.retryEnabled ? 1L : 0L);
            statement.bindLong(72, lookupConfig.connectTimeout);
            statement.bindLong(73, lookupConfig.readTimeout);
            statement.bindLong(74, lookupConfig.writeTimeout);
            statement.bindLong(75, lookupConfig.maxCacheSize);
            statement.bindLong(76, lookupConfig.maxRetries);
            statement.bindLong(77, lookupConfig.pollInterval);
            statement.bindLong(78, lookupConfig.batchSize);
            statement.bindLong(79, lookupConfig.queueLimit);
            statement.bindLong(80, lookupConfig.backoffMs);
            statement.bindLong(81, lookupConfig.maxBytes);
            statement.bindLong(82, lookupConfig.pageSize);
            statement.bindLong(83, lookupConfig.windowSize);
            statement.bindLong(84, lookupConfig.threshold);
            statement.bindLong(85, lookupConfig.seed);
        }
        // Parsed block ends the row at 89: the enabled flag and three nullable text fields; a
        // further column would be index 90 in both branches.
        ParsedConfig parsedConfig = record.getParsed();
        if (parsedConfig == null) {
            statement.bindNull(86);
            statement.bindNull(87);
            statement.bindNull(88);
            statement.bindNull(89);
        } else {
            // emoji, fileHash and imageSize each bind NULL on their own, so any mix of present and
            // absent text is stored as given.
            statement.bindLong(86, parsedConfig.enabled ? 1L : 0L);
            if (parsedConfig.emoji == null) {
                statement.bindNull(87);
            } else {
                statement.bindString(87, parsedConfig.emoji);
            }
            if (parsedConfig.fileHash == null) {
                statement.bindNull(88);
            } else {
                statement.bindString(88, parsedConfig.fileHash);
            }
            if (parsedConfig.imageSize == null) {
                statement.bindNull(89);
            } else {
                statement.bindString(89, parsedConfig.imageSize);
            }
        }
    }
}
