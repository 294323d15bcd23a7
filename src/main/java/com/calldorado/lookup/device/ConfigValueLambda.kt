/*
 * Supplies the repository session's current config event on each invocation.
 */
package com.calldorado.lookup.device

class ConfigValueLambda constructor(private val repository: LookupRepository) : Function0<ConfigEvent> {
    override fun invoke(): ConfigEvent = repository.session.configEvent
}
