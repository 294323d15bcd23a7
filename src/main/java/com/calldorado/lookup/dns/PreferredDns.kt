package com.calldorado.lookup.dns

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import okhttp3.Dns

/**
 * Resolves through the system DNS, then orders or filters the addresses by [preference].
 * With [includeFallback] the remaining addresses are returned when the selection is empty.
 */
class PreferredDns(
    val preference: ZeroArgLambda,
    val includeFallback: Boolean
) : Dns {
    /**
     * Addresses missing from the selection stay available as the fallback, so a failed system
     * lookup throws before any preference applies.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        val list = Dns.SYSTEM.lookup(hostname)
        val selected = when (preference) {
            ThirdZeroArgFunction.INSTANCE -> list.sortedWith(AddressSortComparator())
            FirstZeroArgFunction.INSTANCE -> list.sortedWith(ReverseAddressSortComparator())
            FourthZeroArgFunction.INSTANCE -> list.filterIsInstance<Inet6Address>()
            SecondZeroArgFunction.INSTANCE -> list.filterIsInstance<Inet4Address>()
            else -> list // FifthZeroArgFunction, the one left
        }.toMutableList()
        // Empty for the two sorting preferences and for the unfiltered one, since those keep every
        // address.
        val others = list.filter { !selected.contains(it) }
        // Fallback only fills an empty selection, e.g. an IPv6-only preference on a host with only
        // IPv4 addresses returns those IPv4 addresses.
        if (includeFallback && selected.isEmpty()) {
            selected.addAll(others)
        }
        return selected
    }

    /** True when [hostname] resolves to at least one address within the timeout (milliseconds). */
    suspend fun canResolve(hostname: String): Boolean {
        // Any failure other than cancellation of the caller, including an unknown host or the
        // timeout, becomes null and so reports false.
        val addresses = runCatching {
            val pending = CoroutineScope(Dispatchers.IO).async { lookup(hostname) }
            withTimeout(5358L) { pending.await() }
        }.onFailure {
            if (it is CancellationException && it !is TimeoutCancellationException) throw it
        }.getOrNull()
        return (addresses ?: emptyList()).isNotEmpty()
    }
}
