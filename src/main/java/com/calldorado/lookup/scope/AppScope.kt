package com.calldorado.lookup.scope

import com.calldorado.lookup.s.json.scope.CoroutineScopeWrapper
import com.calldorado.lookup.util.LazyServices

/** The SDK's main scope. */
fun appScope(): CoroutineScopeWrapper = LazyServices.getScope()
