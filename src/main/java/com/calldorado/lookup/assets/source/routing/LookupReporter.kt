package com.calldorado.lookup.assets.source.routing

import android.content.Context
import com.calldorado.lookup.assets.source.LookupSource
import com.calldorado.lookup.async.CellRepository
import com.calldorado.lookup.model.LookupConfig
import com.calldorado.lookup.request.RequestPair

/** Reports collected data under the lookup section of the config, into the given stores. */
class LookupReporter(
    val context: Context,
    val cells: CellRepository,
    val config: LookupConfig,
    val stores: RequestPair
) : LookupSource
