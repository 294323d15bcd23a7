/*
 * Builds a new ProcessMonitor from the owner's context on every call.
 */
package com.calldorado.lookup.loader

import com.calldorado.lookup.event.monitor.ProcessMonitor

class ConfigFactory(private val owner: ServiceHub) : () -> Any? {
    override fun invoke(): Any = ProcessMonitor(owner.context)
}
