package com.calldorado.lookup.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The service the throttled alarm starts. No alarm is set in the tree and it binds nothing. */
class SettingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
