/*
 * Gathers batches of queued records from several local tables and passes each batch to the
 * repository's fetchAndSave. Batching continues until nothing is left to send, a quota check
 * fails, or enough failures build up. Each pass of run fills one batch against limit in three
 * tiers: type-queue records with their linked settings rows, then settings-queue rows with one
 * matching types row per type id, then rows from each source kind's DAO. The tiers share one count
 * against limit, so a later tier gets only the room the earlier ones left. Outcomes go into the
 * caller-owned results list, which is also read back to decide when failures stop the loop.
 */
package com.calldorado.lookup.device

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import com.calldorado.lookup.c.request.BaseRequest
import com.calldorado.lookup.c.session.event.policy.GroupingUtils
import com.calldorado.lookup.labels.LookupRecord
import com.calldorado.lookup.labels.QueryResult
import com.calldorado.lookup.util.text.cache.CachedLookup
import com.calldorado.lookup.level.NetworkClient
import com.calldorado.lookup.repository.OneLevel
import com.calldorado.lookup.repository.ZeroLevel
import com.calldorado.lookup.options.request.RequestParams
import com.calldorado.lookup.cache4.CacheEntry
import com.calldorado.lookup.util.FailureResult
import com.calldorado.lookup.result.LookupResult
import com.calldorado.lookup.coroutine.ReceiveStampDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Holds the inputs of one fetch run. results is the caller's list: it is appended to and also read
 * back to count failures. callback is passed unchanged to fetchAndSave. A null allowedKeys turns
 * key filtering off, while an empty list drops every source request.
 */
internal class LookupFetchLoop(
    private val repository: LookupRepository,
    private val windowStart: Long,
    private val limit: Int,
    private val allowedKeys: List<String>?,
    private val requestParams: RequestParams,
    private val startTime: Long,
    private val threshold: Long,
    private val results: MutableList<LookupResult>,
    private val useCache: Boolean,
    private val callback: ((LookupResult) -> Unit)?,
    private val maxResults: Int
) {
    /**
     * The Room reads here are blocking calls made from the coroutine. Cancellation of scope is
     * seen only at the top of each pass, never partway through a batch.
     */
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            // local collects tier-one items of mixed types: type-queue records, each followed by
            // the settings rows it links to, as CacheEntry.
            val local: MutableList<Any> = mutableListOf()
            // The type queue is reloaded each pass, at most limit rows, then passed through
            // filterOlderThan with windowStart.
            val remaining =
                LookupRepository.filterOlderThan(
                    windowStart,
                    repository.getDatabase().typeStore().queue.load(limit)
                )
            // Each record is added before its settings rows, so its settings follow it directly in
            // local.
            for (cached in remaining) {
                local.add(cached)
                // left is the room after this record. For example, limit 5 with one record so far
                // gives left 4, so at most four settings rows are fetched. When left reaches 0,
                // the record stays in local but no settings are read for it.
                val left: Int = limit - local.size
                if (left <= 0) break
                // Settings rows linked to this record's download, limited to the space still left
                val types: List<Long?> = listOf(cached.downloadId)
                val settingsDao = repository.getDatabase().settingsStore().settingsDao
                val builder = StringUtil.newStringBuilder()
                builder.append("SELECT * FROM settings WHERE download IN (")
                val size = types.size
                // One placeholder goes in per id, then a final one for LIMIT, so argCount is the
                // id count plus one and the limit binds last.
                StringUtil.appendPlaceholders(builder, size)
                val sql = builder.append(") LIMIT ").append("?").toString()
                val argCount = size + 1
                val query = RoomSQLiteQuery.acquire(sql, argCount)
                // Bind indexes start at 1, as SQLite's are 1-based.
                var argIndex = 1
                for (type in types) {
                    // A null downloadId binds SQL NULL, and download IN (NULL) matches no row, so
                    // that record gets no settings.
                    if (type == null) {
                        query.bindNull(argIndex)
                    } else {
                        query.bindLong(argIndex, type)
                    }
                    argIndex++
                }
                // The LIMIT placeholder takes the room still left for this record.
                query.bindLong(argCount, left.toLong())
                // Room's check that this blocking read is not inside a suspending transaction.
                settingsDao.database.assertNotSuspendingTransaction()
                // false means the cursor is not copied into memory first, and null passes no
                // cancellation signal.
                val cursor: Cursor = DBUtil.query(settingsDao.database, query, false, null)
                val forList: List<CacheEntry> =
                    try {
                        // Column indexes are resolved once by name. A missing column throws
                        // IllegalArgumentException before any row is read.
                        val alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max")
                        val dauIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau")
                        val amendmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "amendment")
                        val authorsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authors")
                        val authorsProofIndex = CursorUtil.getColumnIndexOrThrow(cursor, "authors_proof")
                        val avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar")
                        val inputFileIndex = CursorUtil.getColumnIndexOrThrow(cursor, "inputfile")
                        val itemsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "items")
                        val downloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "download")
                        val enableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enable")
                        val localIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local")
                        val embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed")
                        val sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session")
                        // cursor.count only sizes the list's initial capacity.
                        val rows = ArrayList<CacheEntry>(cursor.count)
                        while (cursor.moveToNext()) {
                            // Nullable columns are tested with isNull first; the others are read
                            // directly. The integer enable and embed columns become booleans by
                            // comparison with 0.
                            rows.add(
                                CacheEntry(
                                    cursor.getLong(alarmMaxIndex),
                                    cursor.getLong(dauIndex),
                                    if (cursor.isNull(amendmentIndex)) null else cursor.getString(amendmentIndex),
                                    if (cursor.isNull(authorsIndex)) null else cursor.getString(authorsIndex),
                                    if (cursor.isNull(authorsProofIndex)) null else cursor.getInt(authorsProofIndex),
                                    if (cursor.isNull(avatarIndex)) null else cursor.getString(avatarIndex),
                                    if (cursor.isNull(inputFileIndex)) null else cursor.getLong(inputFileIndex),
                                    cursor.getLong(itemsIndex),
                                    cursor.getLong(downloadIndex),
                                    cursor.getInt(enableIndex) != 0,
                                    if (cursor.isNull(localIndex)) null else cursor.getString(localIndex),
                                    cursor.getInt(embedIndex) != 0,
                                    if (cursor.isNull(sessionIndex)) null else cursor.getString(sessionIndex)
                                )
                            )
                        }
                        rows
                    } finally {
                        // The cursor closes and the pooled query is released even when mapping
                        // throws; release hands the query back to Room's pool.
                        cursor.close()
                        query.release()
                    }
                // Rows flagged excluded are dropped, so they take no room against limit.
                val filtered: List<Any> = forList.filterNot { it.excluded }
                local.addAll(filtered)
            }
            // Tier two gets only what tier one left. Ids of CacheEntry items already taken are
            // collected so the same settings rows are not picked again.
            val remaining2: Int = limit - local.size
            val cacheIds: List<Long> = local.filterIsInstance<CacheEntry>().map { it.id }
            val fromCache: MutableList<Any> =
                if (remaining2 <= 0) mutableListOf()
                else {
                    // Settings-queue rows are loaded up to remaining2, passed through
                    // filterOlderThan, and stripped of ids already held in local.
                    val filtered2 =
                        LookupRepository.filterOlderThan(
                            windowStart,
                            repository.getDatabase().settingsStore().queue.load(remaining2)
                        ).filter { it.id !in cacheIds }
                    if (filtered2.isEmpty()) mutableListOf()
                    else {
                        val picked: MutableList<Any> = mutableListOf()
                        // Each typeId group is added whole, then followed by at most one types row
                        // for that id. The size check comes after both adds. So with remaining2 at
                        // 3 and a first group of 4 rows, picked holds 5 items and the loop stops.
                        for ((asName, lookup2) in filtered2.groupBy { it.typeId }) {
                            picked.addAll(lookup2)
                            // First type row for this group's type id
                            val typesDao = repository.getDatabase().typeStore().typesDao
                            val typeIds: List<Long?> = listOf(asName)
                            val builder = StringUtil.newStringBuilder()
                            builder.append("SELECT * FROM types WHERE abovementioned IN (")
                            val size = typeIds.size
                            StringUtil.appendPlaceholders(builder, size)
                            val sql = builder.append(") LIMIT ").append("?").toString()
                            val argCount = size + 1
                            val query = RoomSQLiteQuery.acquire(sql, argCount)
                            var argIndex = 1
                            for (typeId in typeIds) {
                                if (typeId == null) {
                                    query.bindNull(argIndex)
                                } else {
                                    query.bindLong(argIndex, typeId)
                                }
                                argIndex++
                            }
                            // LIMIT 1, since only the first matching types row is used.
                            query.bindLong(argCount, 1)
                            typesDao.database.assertNotSuspendingTransaction()
                            val cursor: Cursor = DBUtil.query(typesDao.database, query, false, null)
                            val metaList: List<LookupRecord> =
                                try {
                                    val alarmMaxIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max")
                                    val enterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_enter")
                                    val abovementionedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abovementioned")
                                    val abridgeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "abridge")
                                    val acknowledgmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledgment")
                                    val acknowledgmentMetaIndex =
                                        CursorUtil.getColumnIndexOrThrow(cursor, "acknowledgment_meta")
                                    val annotationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "annotation")
                                    val announcementIndex = CursorUtil.getColumnIndexOrThrow(cursor, "announcement")
                                    val attachedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attached")
                                    val candidateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "candidate")
                                    val candidateMetaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "candidate_meta")
                                    val embedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "embed")
                                    val sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "app_session")
                                    val rows = ArrayList<LookupRecord>(cursor.count)
                                    while (cursor.moveToNext()) {
                                        rows.add(
                                            LookupRecord(
                                                cursor.getLong(alarmMaxIndex),
                                                cursor.getLong(enterIndex),
                                                cursor.getLong(abovementionedIndex),
                                                cursor.getDouble(abridgeIndex),
                                                cursor.getDouble(acknowledgmentIndex),
                                                if (cursor.isNull(acknowledgmentMetaIndex)) null
                                                else cursor.getString(acknowledgmentMetaIndex),
                                                if (cursor.isNull(annotationIndex)) null
                                                else cursor.getDouble(annotationIndex),
                                                if (cursor.isNull(announcementIndex)) null
                                                else cursor.getFloat(announcementIndex),
                                                if (cursor.isNull(attachedIndex)) null
                                                else cursor.getFloat(attachedIndex),
                                                if (cursor.isNull(candidateIndex)) null
                                                else cursor.getFloat(candidateIndex),
                                                if (cursor.isNull(candidateMetaIndex)) null
                                                else cursor.getFloat(candidateMetaIndex),
                                                cursor.getInt(embedIndex) != 0,
                                                if (cursor.isNull(sessionIndex)) null
                                                else cursor.getString(sessionIndex)
                                            )
                                        )
                                    }
                                    rows
                                } finally {
                                    cursor.close()
                                    query.release()
                                }
                            // An id with no types row adds nothing here, leaving only that group's
                            // settings rows.
                            metaList.firstOrNull()?.let { picked.add(it) }
                            if (picked.size >= remaining2) break
                        }
                        picked
                    }
                }
            val combined: MutableList<Any> = (local + fromCache).toMutableList()
            // Items from both tiers are regrouped with GroupingUtils.groupByKey before repeats are
            // removed. The distinctBy below casts every item to QueryResult, so any item that is
            // not one throws ClassCastException.
            val groupedList = GroupingUtils.groupByKey(combined).values
            // Within each group keep only the first entry per id
            val dedupCombined: List<Any> =
                groupedList.flatMap { entries ->
                    entries.distinctBy { (it as QueryResult).id }
                }
            // Room for tier three is counted after deduplication, so removed repeats make space
            // for source requests. For example, limit 10 with 7 unique items leaves 3.
            val remainingAfter: Int = limit - dedupCombined.size
            val requestList: List<Any> =
                if (remainingAfter > 0) {
                    val limitedAfter: MutableList<Any> = mutableListOf()
                    // Kinds are tried in sourceKinds order, and each DAO load asks for
                    // remainingAfter rows. The labelled break ends the whole scan once the shared
                    // list is full, so later kinds may add nothing.
                    kinds@ for (kind in repository.sourceKinds) {
                        var cached: List<BaseRequest> =
                            LookupRepository.filterOlderThan(
                                windowStart,
                                repository.getDatabase().sourceDao(kind).load(remainingAfter)
                            )
                        // With allowedKeys set, each request's key comes from CachedLookup.keyFor
                        // with requestParams. Requests whose key is not listed go to
                        // recordSessionEvents and are left out of this batch.
                        if (allowedKeys != null) {
                            val allowed: List<BaseRequest> =
                                cached.filter { allowedKeys.contains(CachedLookup.keyFor(it.lookupKey, requestParams)) }
                            // List subtraction removes every element equal to one in allowed,
                            // leaving the rest as dropped.
                            val dropped: List<BaseRequest> = cached - allowed
                            repository.recordSessionEvents(dropped)
                            cached = allowed
                        }
                        for (item in cached) {
                            // The size check runs before each add, so limitedAfter never grows
                            // past remainingAfter.
                            if (limitedAfter.size >= remainingAfter) break@kinds
                            limitedAfter.add(item)
                        }
                    }
                    limitedAfter
                } else emptyList()
            val req: MutableList<Any> = (dedupCombined + requestList).toMutableList()
            // An empty batch across all three tiers is the normal way the loop ends.
            if (req.isEmpty()) break
            // The client is resolved again on every pass, so the check below follows whatever
            // level networkCall returns at that moment.
            val primaryKey: NetworkClient = repository.networkCall.invoke()
            // At ZeroLevel, stop once the stamps received since startTime reach the threshold
            val quotaOk: Boolean =
                when (primaryKey) {
                    ZeroLevel -> {
                        // app_dau is a clock time, so the stamps counted are those after startTime.
                        val daysAgo: Long = startTime
                        val stampDao: ReceiveStampDao = repository.getDatabase().stampStore().receiveStampDao
                        // The sum is read inside an explicit transaction. endTransaction in
                        // finally runs even if the query throws, and the transaction is marked
                        // successful only when setTransactionSuccessful is reached.
                        stampDao.database.beginTransaction()
                        val top: Long =
                            try {
                                val query: RoomSQLiteQuery =
                                    RoomSQLiteQuery.acquire(
                                        "SELECT SUM(digression) FROM receive_stamp WHERE app_dau > ? AND contacted = ?",
                                        2
                                    )
                                query.bindLong(
                                    1,
                                    daysAgo
                                )
                                query.bindLong(2, 0)
                                stampDao.database.assertNotSuspendingTransaction()
                                val cursor: Cursor = DBUtil.query(stampDao.database, query, false, null)
                                val s: Long =
                                    try {
                                        // SUM over no matching rows returns one row holding NULL,
                                        // which getLong reads as 0. So an empty match passes any
                                        // positive threshold.
                                        if (cursor.moveToFirst()) cursor.getLong(0) else 0L
                                    } finally {
                                        cursor.close()
                                        query.release()
                                    }
                                stampDao.database.setTransactionSuccessful()
                                s
                            } finally {
                                stampDao.database.endTransaction()
                            }
                        // The comparison is strict: with threshold 50, a sum of 49 continues and a
                        // sum of 50 stops.
                        top < threshold
                    }

                    // OneLevel skips the stamp check entirely.
                    OneLevel -> true
                    else -> throw kotlin.NoWhenBranchMatchedException()
                }
            // A failed quota check records a FailureResult carrying a new IllegalStateException
            // and the current time. It then stops without sending this batch.
            if (!quotaOk) {
                results.add(FailureResult(0L, IllegalStateException(), System.currentTimeMillis(), "", null))
                break
            }
            // The whole mixed batch, all tiers together, goes to fetchAndSave along with the
            // useCache flag and callback.
            val primary: LookupResult =
                repository.fetchAndSave(
                    primaryKey,
                    req,
                    requestParams,
                    useCache,
                    callback
                )
            results.add(primary)
            // Failures are counted across the entire results list, including any entries the
            // caller added before run. For example, with maxResults 2, the second FailureResult
            // ends the loop.
            if (results.filterIsInstance<FailureResult>().size >= maxResults) break
        }
    }
}
