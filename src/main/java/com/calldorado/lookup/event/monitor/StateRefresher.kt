package com.calldorado.lookup.event.monitor

import kotlinx.coroutines.CoroutineScope

class StateRefresher(val controller: ProcessMonitor) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val stateLock = controller.mutex
    // The lock is held across read, compare and write, and is released in finally even if
    // currentState throws.
    stateLock.lock()
    try {
      val current = controller.currentState()
      // Publish only when the state actually changed.
      if (controller.state.value != current) {
        controller.state.value = current
      }
    } finally {
      stateLock.unlock()
    }
  }
}
