package com.calldorado.lookup.location.request

import android.content.Context
import com.calldorado.lookup.assets.source.routing.settings.SettingsProvider
import com.calldorado.lookup.config.app.AppConfig
import com.calldorado.lookup.device.executor.RequestExecutor
import com.calldorado.lookup.reminder.sync.cache.api.ReminderSource

/** Processes requests under the request section of the config. */
class RequestProcessor(
    val context: Context,
    val config: AppConfig,
    val settings: SettingsProvider,
    val network: RequestExecutor,
    val offline: Boolean,
    val cacheEnabled: Boolean,
    val hasFineLocation: () -> Boolean
) : ReminderSource
