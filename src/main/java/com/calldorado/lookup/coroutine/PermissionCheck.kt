package com.calldorado.lookup.coroutine

import com.calldorado.lookup.async.LazyDefaults

object PermissionCheck : () -> Boolean {
    /**
     * && short-circuits: lazySecond is never initialized while lazyFirst is false.
     */
    override fun invoke(): Boolean = LazyDefaults.lazyFirst.value as Boolean && LazyDefaults.lazySecond.value as Boolean
}
