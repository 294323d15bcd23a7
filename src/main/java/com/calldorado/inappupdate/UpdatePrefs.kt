/*
 * Stores the time the update prompt was last shown in a private SharedPreferences file, and
 * supplies the clock used to compare against it.
 */
package com.calldorado.inappupdate

import android.content.Context
import android.content.SharedPreferences

internal class UpdatePrefs(context: Context) {

  private val preferences: SharedPreferences = context.getSharedPreferences(
    PREFERENCES_FILE,
    Context.MODE_PRIVATE
  )

  fun currentTime(): Long = System.currentTimeMillis()

  fun getLastDisplayed(): Long {
    // Returns 0 when nothing has been saved yet, so the elapsed time equals the current time.
    return preferences.getLong(LAST_DISPLAYED, DEFAULT_LAST_DISPLAYED)
  }

  /**
   * apply writes to disk asynchronously, but reads through this preferences object see the new
   * value at once.
   */
  fun setLastDisplayed(lastDisplayed: Long) = preferences.edit()
    .putLong(LAST_DISPLAYED, lastDisplayed).apply()

  companion object {
    private const val DEFAULT_LAST_DISPLAYED = 0L
    private const val LAST_DISPLAYED = "LAST_DISPLAYED"
    private const val PREFERENCES_FILE = "IN_APP_UPDATE_PREFERENCES"
  }

}
