/*
 * Returns the owner's current state fresh on each call, with nothing cached.
 */
package com.calldorado.lookup.event.monitor

class ResultSupplier(private val owner: ProcessMonitor) : () -> Any? {
    override fun invoke(): Any? = owner.currentState()
}
