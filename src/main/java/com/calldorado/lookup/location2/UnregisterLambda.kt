/*
 * Unregisters the locator's receiver if a locator exists, ignoring IllegalStateException and
 * IllegalArgumentException so an already unregistered receiver doesn't crash the caller.
 */
package com.calldorado.lookup.location2

class UnregisterLambda(val coordinator: LocationFetcher) : Function0<Unit> {
    override fun invoke() {
        coordinator.locator?.let { locator ->
            try {
                locator.context.unregisterReceiver(locator.receiver)
            } catch (_: IllegalStateException) {
            } catch (_: IllegalArgumentException) {
            }
        }
    }
}
