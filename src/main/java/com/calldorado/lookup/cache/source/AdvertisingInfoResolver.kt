/*
 * Resolves the advertising identifier and limit-tracking flag, first through a bound service
 * binder and then through AdvertisingIdClient as a fallback. getAdvertisingInfo checks Play
 * services, binds a BinderServiceConnection built with a single-thread executor and two lazily
 * read keys, and takes a binder from it. It hands that binder to fetchInfoFromBinder, which runs
 * two Parcel transactions. A failure on either path is reported to CrashReporter and turns into
 * null.
 */
package com.calldorado.lookup.cache.source

import android.content.Context
import android.os.Parcel
import com.calldorado.lookup.adinfo.AdvertisingIdInfo
import com.calldorado.lookup.error.CrashReporter
import com.calldorado.lookup.labels.BinderProxy
import com.calldorado.lookup.lambda.ColumnReader
import com.calldorado.lookup.service.binding.BinderServiceConnection
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.d_2
import java.util.concurrent.Executors

class AdvertisingInfoResolver(private val context: Context) {

    private val chatBubblesKey: String by lazy {
        ColumnReader.read("chat_bubbles_on")
    }

    private val conversationIdKey: String by lazy {
        ColumnReader.read("conversation_id")
    }

    private val conversationListKey: String by lazy {
        ColumnReader.read("conversation_list")
    }

    private val executor by lazy { Executors.newSingleThreadExecutor() }

    fun getAdvertisingInfo(): AdvertisingIdInfo? {
        // Bail early when Google Play services are unavailable.
        if (!isGooglePlayServicesAvailable()) return null

        // A failure here is reported and becomes null, so the AdvertisingIdClient fallback below
        // still runs.
        val binderInfo = runCatching {
            val connection = BinderServiceConnection(executor, conversationIdKey, conversationListKey)
            val info = if (connection.bind(context)) {
                try {
                    // check throws if the connection is already marked connected, so its binder is
                    // taken only once; the catch below unbinds in that case.
                    check(!connection.connected)
                    connection.connected = true
                    val binder = connection.binders.take()
                    fetchInfoFromBinder(BinderProxy(binder, chatBubblesKey))
                } catch (error: Throwable) {
                    context.unbindService(connection)
                    // Rethrowing after the unbind lets the outer runCatching report the error.
                    throw error
                }
            } else {
                null
            }
            // Unbinds whether or not bind succeeded; a failure after binding unbinds above.
            context.unbindService(connection)
            info
        }.onFailure { CrashReporter.reportFatal(it) }
            .getOrNull()

        // A failed bind, a null identifier or an exception all fall through to the fallback.
        if (binderInfo != null) return binderInfo

        return runCatching {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // A null id yields null rather than an info object with an empty identifier.
            adInfo.id?.let { id ->
                AdvertisingIdInfo(id, adInfo.isLimitAdTrackingEnabled)
            }
        }.onFailure { CrashReporter.reportFatal(it) }
            .getOrNull()
    }

    /**
     * Any exception in the check yields false, because getOrNull() == true holds only for a
     * successful true result.
     */
    fun isGooglePlayServicesAvailable(): Boolean {
        return runCatching {
            d_2.q()
                .i(context) == ConnectionResult.SUCCESS
        }.getOrNull() == true
    }

    companion object {
        /**
         * Each transaction gets its own pair of Parcels written with the proxy's interface token.
         * The Parcels are recycled in also before getOrThrow, so they are released even when a
         * transaction throws, and the error still propagates.
         */
        fun fetchInfoFromBinder(proxy: BinderProxy): AdvertisingIdInfo? {
            val dataIn = Parcel.obtain()
            val dataOut = Parcel.obtain()

            // Transaction 1 returns the identifier.
            val id = runCatching {
                dataIn.writeInterfaceToken(proxy.descriptor)
                proxy.binder.transact(1, dataIn, dataOut, 0)
                // readException rethrows an exception the remote side wrote into the reply, before
                // any payload is read.
                dataOut.readException()
                // A null identifier makes the method return null without running transaction 2.
                dataOut.readString()
            }.also {
                dataOut.recycle()
                dataIn.recycle()
            }.getOrThrow() ?: return null

            val flagIn = Parcel.obtain()
            val flagOut = Parcel.obtain()

            // Transaction 2 returns the limit-tracking flag.
            val limitTrackingFlag = runCatching {
                flagIn.writeInterfaceToken(proxy.descriptor)
                flagIn.writeInt(1)
                proxy.binder.transact(2, flagIn, flagOut, 0)
                flagOut.readException()
                // Only a reply of exactly 1 counts as true; 0 or any other value gives false.
                flagOut.readInt() == 1
            }.also {
                flagOut.recycle()
                flagIn.recycle()
            }.getOrThrow()

            return AdvertisingIdInfo(id, limitTrackingFlag)
        }
    }
}
