/*
 * Bundles a timestamped snapshot of several configuration objects and an optional cache key into
 * one query result. Those objects cover flags, network filter, app metadata, location, app config,
 * settings, sync, lookup and an optional parsed config. getDuration reports version, and
 * getPayload returns the companion TYPE, shared by every instance.
 */
package com.calldorado.lookup.c.session.event

import com.calldorado.lookup.config.app.AppConfig
import com.calldorado.lookup.config.app.meta.info.AppMetadata
import com.calldorado.lookup.config.SyncConfig
import com.calldorado.lookup.config.flag.FlagConfig
import com.calldorado.lookup.model.AbstractHolder
import com.calldorado.lookup.model.LookupConfig
import com.calldorado.lookup.model.ParsedConfig
import com.calldorado.lookup.dao.location.LocationConfig
import com.calldorado.lookup.dao.location.filter.network.FilterConfig
import com.calldorado.lookup.event.CacheKey
import com.calldorado.lookup.labels.QueryResult
import com.calldorado.lookup.model.clock.TimeFormatter
import com.calldorado.lookup.repository.Settings2

data class CellRecord(
    val version: Long,
    val timestamp: Long,
    val label: String,
    val identity: CacheKey?,
    val signal: FlagConfig,
    val network: FilterConfig,
    val metadata: AppMetadata,
    val location: LocationConfig,
    val config: AppConfig,
    val settings: Settings2,
    val sync: SyncConfig,
    val lookup: LookupConfig,
    val parsed: ParsedConfig?
) : QueryResult() {

    override fun getPayload(): AbstractHolder {
        return TYPE
    }

    override fun getDuration(): Long {
        return version
    }

    /**
     * This form fixes version at 3939 and sets label to TimeFormatter.format(timestamp). Every
     * record built this way therefore reports 3939 from getDuration and carries a label taken from
     * its own timestamp.
     */
    constructor(
        timestamp: Long,
        identity: CacheKey?,
        signal: FlagConfig,
        network: FilterConfig,
        metadata: AppMetadata,
        location: LocationConfig,
        config: AppConfig,
        settings: Settings2,
        sync: SyncConfig,
        lookup: LookupConfig,
        parsed: ParsedConfig?
    ) : this(
        3939L,
        timestamp,
        TimeFormatter.format(timestamp),
        identity,
        signal,
        network,
        metadata,
        location,
        config,
        settings,
        sync,
        lookup,
        parsed
    )

    /**
     * Uses the superclass's toString instead of the generated list of all thirteen fields.
     */
    override fun toString(): String {
        return super.toString()
    }

    companion object TYPE : AbstractHolder()
}
