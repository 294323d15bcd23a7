package com.calldorado.lookup.core.status

/** What a lookup run answered: 0 nothing to do, 1 sync needed, 2 reset to the new config. */
data class LookupStatus(val code: Int)
