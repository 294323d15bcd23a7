package com.calldorado.lookup.location

import com.calldorado.lookup.request.config.LocationRequestConfig

/** Builds the location request parameters of the settings, on first use. */
class LocationRequestFactory(private val settings: SettingsRepository) : () -> LocationRequestConfig {
    override fun invoke(): LocationRequestConfig = LocationRequestConfig()
}
