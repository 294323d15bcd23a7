/*
 * Supplies the repository session's current permission event each time it is invoked.
 */
package com.calldorado.lookup.device

class ConfigOtherLambda constructor(private val repository: LookupRepository) : Function0<PermissionEvent> {
    override fun invoke(): PermissionEvent = repository.session.permissionEvent
}
