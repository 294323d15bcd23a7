/*
 * Drives an in-app update through Google Play's AppUpdateManager, gated by a remote configuration
 * keyed on the app's version code. A caller registers state listeners, calls checkForUpdate to ask
 * Play for update info, and, when an Available state arrives, calls startUpdateFlow with an
 * activity. Play's install-state callbacks then feed handleInstallState, which turns them into
 * Downloading and Downloaded states and logs milestones through the notifier. The last Play info
 * found and the chosen update type are held between those calls, and a stored display time
 * throttles flexible prompts. One instance is shared through init and requireInstance, and init
 * must run first.
 */
package com.calldorado.inappupdate

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.util.Log
import androidx.work.WorkManager
import com.calldorado.inappupdate.notification.NotificationHelper
import com.calldorado.inappupdate.notification.NotificationWorkScheduler
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import java.util.concurrent.CopyOnWriteArrayList

internal class InAppUpdateManager(context: Context) {

  private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)
  private var pendingUpdateInfo: AppUpdateInfo? = null
  private val prefs = UpdatePrefs(context)
  /**
   * Copy-on-write list, so forEach iterates a snapshot and a listener that unregisters itself
   * during a callback does not break the iteration.
   */
  private val listeners = CopyOnWriteArrayList<(InAppUpdateState) -> Unit>()
  /**
   * App version code, used both to look up the remote config and to tag notifier events.
   */
  private val configKey = AppInfo.versionCode(context)
  /**
   * Set in startUpdateFlow and read by handleInstallState to log download and install milestones;
   * it stays set until the next flow starts.
   */
  private var pendingUpdateType: UpdateType? = null
  private val notifier = InAppUpdateLogHelper(context, configKey)
  /**
   * Most recent Play install state, replayed to newly registered listeners and compared against to
   * detect the start of a download.
   */
  private var lastInstallState: InstallState? = null

  /**
   * A single Play listener object fans out to every registered listener, and keeping the same
   * instance lets unregisterListener detach it.
   */
  private val installStateListener = InstallStateUpdatedListener { state ->
    handleInstallState(state, listeners)
  }

  private fun calculateDownloadPercent(info: AppUpdateInfo): Int {
    // Example: 750 of 1,000 bytes gives 75; any result above 100 is capped at 100.
    val percent =
      ((info.bytesDownloaded().toDouble() / info.totalBytesToDownload()) * 100).toInt()
    return (percent.takeIf { it <= 100 } ?: 100)
  }

  /**
   * Same calculation as calculateDownloadPercent, but taken from a live InstallState callback.
   */
  private fun calculateInstallPercent(state: InstallState): Int {
    val percent = ((state.bytesDownloaded()
      .toDouble() / state.totalBytesToDownload()) * 100).toInt()
    return (percent.takeIf { it <= 100 } ?: 100)
  }

  fun registerListener(listener: (InAppUpdateState) -> Unit) {
    if (!listeners.contains(listener)) {
      listeners.add(listener)
      // Only the new listener gets the replayed state, so existing listeners are not notified
      // twice.
      lastInstallState?.let { handleInstallState(it, listOf(listener)) }
      // Play's listener is attached once, when the list goes from empty to one entry.
      if (listeners.size == 1) {
        Log.d("InAppUpdateManager", "registered In-App Update state change listener")
        appUpdateManager.registerListener(installStateListener)
      }
    }
  }

  fun checkForUpdate() {
    // When no remote config is found, nothing happens and listeners are told nothing.
    InAppUpdateConfig.fromRemoteConfig(configKey)?.let { config ->
      val isImmediateEnabled = config.isImmediateEnabledForVersion()
      val isFlexibleEnabled = config.isFlexibleEnabledForVersion()
      Log.d(
        "InAppUpdateManager",
        "Remote config: use immediate update = $isImmediateEnabled"
      )
      Log.d(
        "InAppUpdateManager",
        "Remote config: use flexible update = $isFlexibleEnabled"
      )
      if (isFlexibleEnabled) {
        val lastDisplayed = prefs.getLastDisplayed()
        val currentTime = prefs.currentTime()
        // A stored time later than now is treated as zero, so the elapsed time becomes the full
        // current time and the throttle cannot block indefinitely.
        val timeSinceLastDisplayedMs =
          currentTime - if (currentTime < lastDisplayed) 0L else lastDisplayed
        // Example: with a 24-hour duration and a prompt shown 10 hours ago, 36,000,000 ms have
        // passed and 50,400,000 remain, so the method returns without asking Play; this also skips
        // the immediate update check.
        if (timeSinceLastDisplayedMs < config.getFlexibleDurationMillis()) {
          val timeUntilNextCheckMs =
            config.getFlexibleDurationMillis() - timeSinceLastDisplayedMs
          Log.d(
            "InAppUpdateManager",
            "Milliseconds since last in-app update displayed: $timeSinceLastDisplayedMs"
          )
          Log.d(
            "InAppUpdateManager",
            "Milliseconds until next in-app update check: $timeUntilNextCheckMs"
          )
          return
        }
      }

      if (!isImmediateEnabled && !isFlexibleEnabled) {
        // With both types off, listeners hear NotAvailable at once and Play is not queried.
        listeners.forEach { it(InAppUpdateState.NotAvailable) }
      } else {
        // Play answers asynchronously, and only the success result is acted on.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
          // Install status: 11 = downloaded, 2 = downloading; availability 2 = update available
          if (info.installStatus() == 11) {
            Log.d("InAppUpdateManager", "In-App Update downloaded")
            listeners.forEach { it(InAppUpdateState.Downloaded) }
          } else if (info.installStatus() == 2) {
            Log.d("InAppUpdateManager", "In-App Update downloading")
            val downloadPercent = calculateDownloadPercent(info)
            listeners.forEach { it(InAppUpdateState.Downloading(downloadPercent)) }
          } else if (info.updateAvailability() == 2) {
            // Immediate takes precedence when both types are enabled; in either branch the info is
            // kept for startUpdateFlow.
            if (isImmediateEnabled) {
              Log.d("InAppUpdateManager", "In-App Update (Immediate) available")
              pendingUpdateInfo = info
              listeners.forEach {
                it(InAppUpdateState.Available(UpdateType.IMMEDIATE))
              }
            } else if (isFlexibleEnabled) {
              Log.d("InAppUpdateManager", "In-App Update (Flexible) available")
              pendingUpdateInfo = info
              listeners.forEach { it(InAppUpdateState.Available(UpdateType.FLEXIBLE)) }
            }
          }
        }
      }
    }
  }

  /**
   * Stamping the current time restarts the flexible throttle window that checkForUpdate checks.
   */
  fun markUpdateDisplayed() {
    prefs.setLastDisplayed(prefs.currentTime())
    NotificationHelper.getInstance().cancelNotification()
  }

  fun unregisterListener(listener: (InAppUpdateState) -> Unit) {
    if (listeners.contains(listener)) {
      // Play's listener is detached only when the last registered listener is removed.
      listeners.remove(listener)
      if (listeners.isEmpty()) {
        Log.d("InAppUpdateManager", "unregistered In-App Update state change listener")
        appUpdateManager.unregisterListener(installStateListener)
      }
    }
  }

  fun startUpdateFlow(activity: Activity, updateType: UpdateType) {
    // Does nothing unless checkForUpdate has stored an available update since the last flow.
    pendingUpdateInfo?.let {
      try {
        Log.d("InAppUpdateManager", "Showing In-App Update request dialog")
        // Set before launching so that the install-state callbacks that follow can log against
        // this type.
        pendingUpdateType = updateType
        notifier.logDialogShown(updateType)
        appUpdateManager.startUpdateFlowForResult(
          it,
          updateType.appUpdateType,
          activity,
          updateType.requestCode
        )
      } catch (e: IntentSender.SendIntentException) {
        Log.d("InAppUpdateManager", "Starting in-app update failed with error: ${e.message}")
      } finally {
        // Cleared whether the launch succeeded or threw, so each AppUpdateInfo launches at most
        // one flow and a new check is needed before the next.
        pendingUpdateInfo = null
      }
    }
  }

  fun completeUpdate() {
    // Asks Play to install an update that has already been downloaded; it fits the Downloaded
    // state.
    appUpdateManager.completeUpdate()
  }

  fun startNotifications(type: UpdateType) {
    // Only logs an event through the notifier.
    notifier.logNotificationShown(type)
  }

  fun stopNotifications(type: UpdateType) {
    // Only logs a failure event for the given type through the notifier.
    notifier.logFailed(type)
  }

  /**
   * Takes the target list as a parameter so that registerListener can replay a state to a single
   * listener.
   */
  private fun handleInstallState(
    state: InstallState,
    listeners: List<(InAppUpdateState) -> Unit>
  ) {
    // Install status: 2 = downloading, 11 = downloaded, 3 = installing
    if (state.installStatus() == 2) {
      // The start is logged only on a transition into downloading, not on every progress callback;
      // a replayed downloading state finds lastInstallState already downloading and logs nothing.
      if (lastInstallState?.installStatus() != 2) {
        Log.d("InAppUpdateManager", "In-App Update started downloading")
        pendingUpdateType?.let {
          notifier.logDownloading(it)
        }
      }
      val downloadPercent = calculateInstallPercent(state)
      Log.d("InAppUpdateManager", "In-App Update download progress: $downloadPercent")
      listeners.forEach { it(InAppUpdateState.Downloading(downloadPercent)) }
    } else if (state.installStatus() == 11) {
      Log.d("InAppUpdateManager", "In-App Update download complete")
      listeners.forEach { it(InAppUpdateState.Downloaded) }
    } else if (state.installStatus() == 3) {
      Log.d("InAppUpdateManager", "In-App Update started installing")
      pendingUpdateType?.let {
        notifier.logInstalling(it)
      }
    }
    // Recorded after handling so that the transition check above compares against the previous
    // state.
    lastInstallState = state
  }

  companion object {

    @Volatile private var instance: InAppUpdateManager? = null

    /**
     * Throws if init has not run yet.
     */
    fun requireInstance(): InAppUpdateManager = synchronized(this) {
      instance ?: throw Exception("InAppUpdateManager not initialized yet")
    }

    /**
     * Later calls return early once an instance exists; the first call also sets up the
     * notification helpers and schedules the notification work before building the manager.
     */
    fun init(context: Context) {
      if (instance != null) {
        return
      }
      NotificationHelper.init(context)
      NotificationWorkScheduler.init(context, WorkManager.getInstance(context))
      NotificationWorkScheduler.getInstance().scheduleWork()
      synchronized(this) {
        instance = InAppUpdateManager(context)
      }
    }

  }

}
