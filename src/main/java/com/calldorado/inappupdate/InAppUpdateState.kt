package com.calldorado.inappupdate

/**
 * States pushed to listeners. Downloading.progress is a percentage capped at 100 by the manager.
 */
internal sealed class InAppUpdateState {
  /**
   * Update is available, we can start the update flow.
   */
  data class Available(val type: UpdateType) : InAppUpdateState()

  /**
   * Update not available.
   */
  object NotAvailable : InAppUpdateState()

  /**
   * Update is currently being downloaded.
   */
  data class Downloading(
    val progress: Int
  ) : InAppUpdateState()

  /**
   * Update downloaded and ready to be installed.
   */
  object Downloaded : InAppUpdateState()
}
