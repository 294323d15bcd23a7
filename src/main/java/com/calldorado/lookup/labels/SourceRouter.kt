package com.calldorado.lookup.labels

import com.calldorado.lookup.assets.source.routing.settings.SettingsProvider
import com.calldorado.lookup.c.session.event.CellRecord

/** Routes the app/network state events under the network section of the config. */
class SourceRouter(val cluster: CellRecord, val settings: SettingsProvider)
