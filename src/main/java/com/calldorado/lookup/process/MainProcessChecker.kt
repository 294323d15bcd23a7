/*
 * Reports whether the current process is the app's main one by comparing its process name with the
 * package name.
 */
package com.calldorado.lookup.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build

object MainProcessChecker {
    fun isMainProcess(context: Context): Boolean {
        val packageName: String = context.getApplicationInfo().packageName
        // API 28 and above read the name directly. Older versions search the running processes for
        // this pid, and any failure or missing match gives null, which compares as false.
        val processName: String? = if (Build.VERSION.SDK_INT >= 28) {
            Application.getProcessName()
        } else {
            runCatching {
                val pid = android.os.Process.myPid()
                val manager = context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                manager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
            }.getOrNull()
        }

        return packageName == processName
    }

}
