/*
 * Registers the owner's processSource as activity lifecycle callbacks on the application it
 * receives.
 */
package com.calldorado.lookup.event.monitor

import android.app.Application

class ActivityCallbackRegistrar(val owner: ProcessMonitor) : (Application) -> Unit {
  override fun invoke(application: Application) {
    application.registerActivityLifecycleCallbacks(owner.processSource)
  }
}
