package com.calldorado.lookup.sync

/** The settings section of the config is off. */
class SettingsDisabledException : IllegalStateException()
