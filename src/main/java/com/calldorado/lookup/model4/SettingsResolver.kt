/*
 * Supplies a parsed config, falling back to the matched record's extra config when parsing gives
 * null.
 */
package com.calldorado.lookup.model4

import com.calldorado.lookup.model.ParsedConfig
import com.calldorado.lookup.c.session.event.CellRecord
import com.calldorado.lookup.labels.RemoteConfigParser

class SettingsResolver(
    private val rawConfig: String,
    private val matchProfile: CellRecord?
) : () -> ParsedConfig? {
    override fun invoke(): ParsedConfig? {
        val parsed = RemoteConfigParser.parseConfig(rawConfig)
        // Null when parsing fails and no record is given.
        return parsed ?: matchProfile?.extra
    }
}
