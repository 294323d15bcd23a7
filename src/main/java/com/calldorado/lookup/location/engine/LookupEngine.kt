package com.calldorado.lookup.location.engine

/** The engine is sync2.LookupController (same constructor); its state is the sync worker. */
typealias LookupEngine = com.calldorado.lookup.sync2.LookupController
