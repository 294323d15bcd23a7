/*
 * Bridges ProcessMonitor's callback listener list into a channel, tying the listener's lifetime to
 * the channel's.
 */
package com.calldorado.lookup.event.monitor

import com.calldorado.lookup.event.ProcessState
import com.calldorado.lookup.event.Subscriber
import com.calldorado.lookup.model.awaitClose
import kotlinx.coroutines.channels.ProducerScope

// Forwards every reported state into the channel and unregisters once it closes.
class ListenerRegistrar(private val owner: ProcessMonitor) : suspend ProducerScope<ProcessState>.() -> Unit {
    override suspend fun invoke(channel: ProducerScope<ProcessState>) {
        val listener: Subscriber = Subscriber { state: ProcessState -> channel.s(state) }
        // If registration throws, the channel is closed with that exception rather than letting it
        // propagate.
        runCatching { owner.listeners.add(listener) }
            .onFailure { channel.close(it) }
        // Removal uses the same listener instance, so exactly the one registered above is taken
        // off.
        channel.awaitClose { owner.listeners.remove(listener) }
    }
}
