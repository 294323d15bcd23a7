package com.calldorado.lookup.pageload

import com.calldorado.lookup.c.session.event.CellRecord
import com.calldorado.lookup.dao.location.LocationConfig

/**
 * PageLoader reads its task schedule as sections of the config snapshot (location, fetch, lastSync,
 * refresh, pageSync). The snapshot stored in this version (mms_report) has no schedule sections of
 * those names, so each is read from the section that gates the part the task drives: location from
 * the location section, fetch from the request section (config), lastSync from the engine's sync
 * section, refresh from the session section (settings) and pageSync from the reporter's section
 * (lookup). The field pairing is inferred from the field names; the values come from the server's
 * config, or the sections' defaults before one is stored.
 */
class ScheduleSection(
    val intervalMillis: Long,
    val enabled: Boolean = true,
    val clearIntervalMillis: Long = -1L
)

val LocationConfig.intervalMillis: Long get() = period
val LocationConfig.flushIntervalMillis: Long get() = timeout
val CellRecord.fetch: ScheduleSection get() = ScheduleSection(config.interval, config.enabled)
val CellRecord.lastSync: ScheduleSection get() = ScheduleSection(sync.delayMillis)
val CellRecord.refresh: ScheduleSection get() = ScheduleSection(settings.interval, settings.enabled, settings.timeout)
val CellRecord.pageSync: ScheduleSection get() = ScheduleSection(lookup.pollInterval, lookup.enabled)
