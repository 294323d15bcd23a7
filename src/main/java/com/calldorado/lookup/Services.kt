package com.calldorado.lookup

/** Holds the lookup source the launcher works with. */
object Services {
    @JvmStatic
    fun get(): LookupSource = com.calldorado.lookup.repository.LookupRepository
}
