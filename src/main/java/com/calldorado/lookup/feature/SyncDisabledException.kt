package com.calldorado.lookup.feature

/** The sync section of the config is off. */
class SyncDisabledException : IllegalStateException()
