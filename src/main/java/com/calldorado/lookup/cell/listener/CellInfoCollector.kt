/*
 * Gathers cell-tower data from the telephony wrapper in three ways: a one-shot suspend fetch, a
 * registered callback and a legacy PhoneStateListener. It also builds a carrier snapshot from the
 * operator code. Both streaming methods hand either results or a registration error to the
 * supplied buffer. They then suspend in ChannelUtil.sendAndAwait, whose close block removes the
 * registration. The executor and the looper-backed dispatcher are shared by these calls.
 */
package com.calldorado.lookup.cell.listener

import android.os.Handler
import android.os.Looper
import android.telephony.CellInfo
import android.telephony.PhoneStateListener
import com.calldorado.lookup.cell.CellInfoCallback
import com.calldorado.lookup.dao.ScopeAwaitLambdaAlt
import com.calldorado.lookup.error.CrashReporter
import com.calldorado.lookup.model.ChannelUtil
import com.calldorado.lookup.model.Size0Key
import com.calldorado.lookup.model.clock.TimeFormatter
import com.calldorado.lookup.reminder2.ReminderItem
import com.calldorado.lookup.request2.Tag
import com.calldorado.lookup.threading.ThreadPools
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.channels.t
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class CellInfoCollector(
    private val telephony: Tag,
    private val isEnabled: () -> Boolean,
    private val looper: Looper
) {
    private val isAndroid10: () -> Boolean

    private val isAndroid12: () -> Boolean
    init {
        isAndroid10 = IsAndroid10OrAbove
        isAndroid12 = IsAndroid12OrAbove
    }
    /**
     * One executor serves both requestCellInfoUpdate and registerCallback, so their callbacks run
     * on the same pool.
     */
    private val executor = ThreadPools.createExecutor()

    /**
     * Lazy, so the Handler is built only when startListening first switches to the looper's
     * thread.
     */
    private val handler by lazy { Handler(looper).asCoroutineDispatcher() }

    /**
     * Returns an empty list when disabled, when the request throws a NullPointerException, or on
     * timeout. Otherwise it returns whatever first completes the deferred.
     */
    suspend fun collectCells(): List<CellInfo> {
        if (isEnabled().not()) {
            return emptyList()
        }
        // The deferred is completed either by the adapter callback on the executor or directly
        // below. CompletableDeferred ignores any later completion, so the first one wins.
        return CompletableDeferred<List<CellInfo>>().let { buffer ->
            when (isAndroid10()) {
                true -> {
                    try {
                        telephony.requestCellInfoUpdate(
                            executor = executor,
                            callback = CellInfoCallbackAdapter(buffer)
                        )
                    } catch (exception: NullPointerException) {
                        // Completing before reporting lets the await below return at once instead
                        // of running into the timeout.
                        buffer.complete(emptyList())
                        CrashReporter.reportFatal(exception)
                    }
                }
                // Before Android 10 the list is read synchronously, so the await below finishes
                // immediately.
                false -> buffer.complete(value = telephony.cellInfoList)
            }

            // Wait for the cell info result; an empty list is returned on timeout
            withTimeoutOrNull(18_148L, ScopeAwaitLambdaAlt(buffer, null)) ?: emptyList()
        }
    }

    /**
     * Returns null when the operator string is null, blank, or reading it throws. A failed name
     * read only leaves the name null.
     */
    fun getCarrierInfo(): ReminderItem? {
        val networkOperator = try {
            telephony.telephonyManager?.networkOperator
        } catch (exception: Throwable) {
            CrashReporter.reportFatal(exception)
            null
        } ?: return null

        val networkOperatorName = try {
            telephony.telephonyManager?.networkOperatorName
        } catch (exception: Throwable) {
            CrashReporter.reportFatal(exception)
            null
        }

        return if (networkOperator.isNotBlank()) {
            // The operator string starts with the 3-digit MCC, followed by the MNC
            val mcc = networkOperator.substring(0, 3)
            // For example, "310260" yields mcc "310" and mnc "260", and "23410" yields "234" and
            // "10".
            val mnc = networkOperator.substring(3, networkOperator.length)
            val timestamp = System.currentTimeMillis()
            val otherTimestamp = System.currentTimeMillis()
            ReminderItem(
                0L,
                "garble",
                timestamp,
                TimeFormatter.format(timestamp),
                mcc,
                mnc,
                otherTimestamp,
                false,
                Size0Key,
                networkOperatorName
            )
        } else {
            null
        }
    }

    /**
     * Only non-empty lists with nulls removed reach buffer's s. Null or empty deliveries are
     * dropped.
     */
    suspend fun registerCallback(buffer: t<List<CellInfo>>) {
        val callback = CellInfoCallback { cells ->
            cells?.filterNotNull()
                ?.takeIf(List<CellInfo>::isNotEmpty)
                ?.let(buffer::s)
        }

        // A registration failure is captured rather than thrown, then handed to buffer's z.
        val cellInfo = try {
            telephony.registerCallback(
                executor = executor,
                callback = callback
            )
            null
        } catch (exception: Throwable) {
            exception
        }
        cellInfo?.let(buffer::z)

        // The block unregisters the same callback instance that was registered above.
        ChannelUtil.sendAndAwait(buffer) {
            telephony.unregisterCallback(callback)
        }
    }

    suspend fun startListening(buffer: t<List<CellInfo>>) {

        // The listener is created on the looper's thread
        val listener = withContext(handler) { CellInfoListener(channel = buffer) }

        // Same pattern as registerCallback: a failure from listen is passed to buffer's z instead
        // of propagating.
        val error = try {
            @Suppress("DEPRECATION")
            telephony.telephonyManager?.listen(
                listener,
                PhoneStateListener.LISTEN_CELL_INFO
            )
            null
        } catch (exception: Throwable) {
            exception
        }
        error?.let(buffer::z)

        ChannelUtil.sendAndAwait(
            channel = buffer,
            awaitClose = {
                // To disable listening, pass in LISTEN_NONE
                @Suppress("DEPRECATION")
                telephony.telephonyManager?.listen(
                    listener,
                    PhoneStateListener.LISTEN_NONE
                )
            }
        )
    }
}
