package com.calldorado.lookup.scheduling.pageload.batch

import com.calldorado.lookup.cache3.RefreshingCache

/** The periodic tasks of a PageLoader, in the order a refresh runs them. */
class EntryBatch(val tasks: MutableList<RefreshingCache>?)
