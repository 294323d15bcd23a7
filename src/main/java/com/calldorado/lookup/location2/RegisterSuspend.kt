/*
 * Registers the locator's receiver with its filter; does nothing when locator is null.
 */
package com.calldorado.lookup.location2

class RegisterSuspend(val coordinator: LocationFetcher) {
    suspend fun invokeSuspend() {
        coordinator.locator?.let { locator ->
            locator.context.registerReceiver(locator.receiver, locator.filter)
        }
    }
}
