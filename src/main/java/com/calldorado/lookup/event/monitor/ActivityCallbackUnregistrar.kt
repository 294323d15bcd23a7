/*
 * Removes the owner's processSource from the application's activity lifecycle callbacks, the
 * counterpart of ActivityCallbackRegistrar.
 */
package com.calldorado.lookup.event.monitor

import android.app.Application

class ActivityCallbackUnregistrar(val owner: ProcessMonitor) :
    (Application) -> Unit {
  override fun invoke(application: Application) {
    application.unregisterActivityLifecycleCallbacks(owner.processSource)
  }
}
