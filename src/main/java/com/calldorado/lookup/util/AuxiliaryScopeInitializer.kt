package com.calldorado.lookup.util

import com.calldorado.lookup.s.json.scope.CoroutineScopeWrapper
import kotlinx.coroutines.Dispatchers

/** Builds the SDK's task scope (LazyServices.auxiliaryScope): blocking I/O (database, network). */
object AuxiliaryScopeInitializer : () -> CoroutineScopeWrapper {
    override fun invoke(): CoroutineScopeWrapper = CoroutineScopeWrapper(Dispatchers.IO, null)
}
