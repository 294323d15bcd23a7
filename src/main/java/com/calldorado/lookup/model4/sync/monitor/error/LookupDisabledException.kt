package com.calldorado.lookup.model4.sync.monitor.error

/** The lookup was turned off (disabled flag set). */
class LookupDisabledException : IllegalStateException()
