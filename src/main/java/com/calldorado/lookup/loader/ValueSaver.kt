/*
 * Reads the owner's logService value at run time and hands it to runScoped.
 */
package com.calldorado.lookup.loader

import kotlinx.coroutines.CoroutineScope

class ValueSaver(private val owner: ServiceHub) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.runScoped(owner.logService.value)
    }
}
