package com.calldorado.lookup.util

import com.calldorado.lookup.s.json.scope.CoroutineScopeWrapper
import kotlinx.coroutines.Dispatchers

/** Builds the SDK's main scope (LazyServices.scope): CPU work on the default dispatcher. */
object ScopeInitializer : () -> CoroutineScopeWrapper {
    override fun invoke(): CoroutineScopeWrapper = CoroutineScopeWrapper(Dispatchers.Default, null)
}
