package com.calldorado.lookup.pageload.main.fetch

import android.content.Context
import com.calldorado.lookup.device.NetworkHandler
import com.calldorado.lookup.domain.entity.profile.ResolvedProfile
import com.calldorado.lookup.location.SettingsRepository

/** The fetcher built for an active profile. */
class LookupController(
    val context: Context,
    val offline: Boolean,
    val settings: SettingsRepository,
    val network: NetworkHandler,
    val profile: ResolvedProfile
)
